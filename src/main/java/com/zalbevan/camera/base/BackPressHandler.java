/*
 * Declares one callback that reacts to a back press and returns a boolean.
 */
package com.zalbevan.camera.base;

public interface BackPressHandler {
  boolean onBackPressed();
}
