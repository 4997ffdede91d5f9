package com.google.firebase.iid;

/**
 * Stand-in for the push SDK's instance id (not served in this API generation): holds the push
 * token the host delivered with the last token refresh (null until then).
 */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private volatile String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }

    void setToken(String token) {
        this.token = token;
    }
}
