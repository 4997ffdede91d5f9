/*
 * Empty config type; UrlManager only checks whether a source returned one or null.
 */
package com.taltevel.ads.internal.config3;

public class UrlConfig {
}
