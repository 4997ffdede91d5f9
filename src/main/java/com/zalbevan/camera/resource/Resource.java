/*
 * Immutable value that pairs a load status with optional data and an error message, built through
 * the success, error and loading factories. dispatch routes a resource to the matching Callback
 * method, passing the message for errors and the data for success; loading passes nothing. equals
 * and hashCode compare all three fields.
 */
package com.zalbevan.camera.resource;

public class Resource<T> {
    public static enum Status {
        SUCCESS, ERROR, LOADING
    }

    public final Status status;

    public final T data;

    public final String message;

    public Resource(Status status, T data, String message) {
        this.status = status;
        this.data = data;
        this.message = message;
    }

    public static <T> Resource<T> success(T data) {
        return new Resource<>(Status.SUCCESS, data, null);
    }

    public static <T> Resource<T> error(String msg, T data) {
        return new Resource<>(Status.ERROR, data, msg);
    }

    public static <T> Resource<T> loading(T data) {
        return new Resource<>(Status.LOADING, data, null);
    }


    public static <T> void dispatch(Resource<T> resource, Callback<T> callback) {
        // The status must not be null, because switching on a null enum throws
        // NullPointerException.
        switch (resource.status) {
            case LOADING:
                callback.onLoading();
                break;
            case ERROR:
                callback.onError(resource.message);
                break;
            case SUCCESS:
                callback.onSuccess(resource.data);
                break;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires an exact class match, so a subclass instance never equals a plain Resource.
        if (o == null || Resource.class != o.getClass()) return false;

        Resource<?> resource = (Resource<?>) o;

        if (status != resource.status) return false;
        if (message != null ? !message.equals(resource.message) : resource.message != null)
            return false;
        return data != null ? data.equals(resource.data) : resource.data == null;

    }

    @Override
    public int hashCode() {
        int result = status.hashCode();
        // Combines status, message and data with the usual 31 multiplier; null fields contribute
        // 0, which keeps it consistent with equals.
        result = 31 * result + (message != null ? message.hashCode() : 0);
        result = 31 * result + (data != null ? data.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Resource{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    public interface Callback<T> {
        void onSuccess(T data);

        void onError(String msg);

        void onLoading();
    }
}
