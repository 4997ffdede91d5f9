package com.zalbevan.camera.glide.util;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.UnitTransformation;

/** The transformation that leaves an image as it is. */
public final class NoTransformation {
    private NoTransformation() {
    }

    public static <T> Transformation<T> get() {
        return UnitTransformation.get();
    }
}
