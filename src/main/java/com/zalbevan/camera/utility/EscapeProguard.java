package com.zalbevan.camera.utility;

/**
 * Add this interface to your class to indicate that it shouldn't be renamed by Proguard.
 */
public interface EscapeProguard {
}
