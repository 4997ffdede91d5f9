/*
 * Converts a Resource of one type into another and applies map only to successful data. Loading
 * and error results keep their status but drop the data, and errors keep their message.
 */
package com.zalbevan.camera.base;

import com.zalbevan.camera.resource.Resource;

public abstract class ResourceMapper<I, O> implements androidx.arch.core.util.Function<Resource<I>, Resource<O>> {

  public abstract O map(I i);

  @Override
  public Resource<O> apply(Resource<I> input) {
    if (input.status == Resource.Status.SUCCESS) {
      return Resource.success(map(input.data));
    } else if (input.status == Resource.Status.LOADING) {
      return Resource.loading(null);
    } else {
      return Resource.error(input.message, null);
    }
  }
}
