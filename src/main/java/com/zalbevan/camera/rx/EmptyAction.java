package com.zalbevan.camera.rx;

/**
 * Empty Action, do nothing
 */
public class EmptyAction
        implements j.n.a {
}
