/*
 * Unchecked exception that carries a message and an integer error code.
 */
package com.zalbevan.camera.codec;

public class ApiException extends RuntimeException {
    private int errorCode;

    public ApiException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }
}
