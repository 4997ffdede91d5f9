package com.taltevel.ads;

/**
 * Type of the adapter registry that AdsGlobals can hold. No registry is ever set, so the request
 * builders always take the path without one.
 */
public interface AdBase {
}
