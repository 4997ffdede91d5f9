package com.zalbevan.camera.rx;

/**
 * Empty Action, do nothing
 */
public class EmptyAction
        implements rx.functions.Action0 {
    @Override
    public void call() {
    }
}
