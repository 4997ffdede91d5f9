/*
 * Declares a transformation that turns a list of resources into one resource, with an id string
 * for the transformation.
 */
package com.zalbevan.camera.glide.transform;

import com.bumptech.glide.load.engine.Resource;

import java.util.List;

public interface ListTransformation<Z> {

    Resource<Z> transform(List<Resource<Z>> resource, int outWidth, int outHeight);

    String getId();
}
