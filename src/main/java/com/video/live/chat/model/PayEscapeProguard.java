/*
 * Declares an empty interface that adds no methods or constants to implementers.
 */
package com.video.live.chat.model;

public interface PayEscapeProguard {
}
