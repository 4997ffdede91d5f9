/*
 * Single-method UrlConfig source that UrlManager consults before its server source.
 */
package com.taltevel.ads.internal.config3;

public interface LocalConfigSource {
    UrlConfig getConfig ();
}
