package com.zalbevan.camera.multitype;

/**
 * Thrown when there is an attempt to use a type which is not in the TypePool.
 */
public class UnregisteredTypeException extends RuntimeException {
}
