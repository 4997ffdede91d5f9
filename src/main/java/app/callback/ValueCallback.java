package app.callback;

/**
 * Receives one value, which may be null.
 */
public interface ValueCallback<T> {
    void accept(T value);
}
