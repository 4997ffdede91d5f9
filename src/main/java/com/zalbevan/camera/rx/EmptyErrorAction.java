package com.zalbevan.camera.rx;

/**
 * Empty error handler, do nothing
 */
public class EmptyErrorAction
        implements rx.functions.Action1<Throwable> {
    /**
     * The throwable is dropped: nothing is logged or rethrown.
     */
    @Override
    public void call(Throwable t) {
    }
}
