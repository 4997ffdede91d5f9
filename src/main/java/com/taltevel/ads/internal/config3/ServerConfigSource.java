/*
 * Single-method UrlConfig source, queried in UrlManager's server load step; lambdas implement it.
 */
package com.taltevel.ads.internal.config3;

public interface ServerConfigSource {
    UrlConfig getConfig();
}
