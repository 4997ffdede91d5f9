package com.taltevel.ads;

/**
 * A failed ad load or show. errorCode: 10000 network, 20000 policy, 30000 anything else (0 when
 * not given).
 */
public class AdException extends RuntimeException {
    public int errorCode;

    public AdException(String message) {
        super(message);
    }

    public AdException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public AdException(Throwable cause) {
        super(cause != null ? cause.getMessage() : null, cause);
    }
}
