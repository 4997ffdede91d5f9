package com.zalbevan.camera.rx;

/**
 * Empty error handler, do nothing
 */
public class EmptyErrorAction
        implements j.n.b_2<Throwable> {
    /**
     * The throwable is dropped: nothing is logged or rethrown.
     */
    @Override
    public void a(Throwable t) {
    }
}
