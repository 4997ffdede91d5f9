/*
 * Publishes Resource values for a load that subclasses run in fetchData, and tags each load with a
 * counter. reload bumps the counter and passes the new value to fetchData, which must hand it back
 * to setIfCurrent together with the result. onActive starts a load when the current value is null
 * or an error.
 */
package com.zalbevan.camera.base;

import androidx.lifecycle.LiveData;

import com.zalbevan.camera.resource.Resource;

import java.util.concurrent.atomic.AtomicInteger;

/**
 *Description: LiveData的数据和加载状态一体化管理，对外使用<br>
 */
public abstract class ResourceLiveData<T> extends LiveData<Resource<T>> {
  private final AtomicInteger version = new AtomicInteger(0);

  public ResourceLiveData() {
  }

  @Override
  protected void onActive() {
    super.onActive();
    Resource<T> resource = getValue();
    if (resource == null || isError(resource)) {
      // Observers see a loading state with placeholder data before the fetch begins.
      setValue(Resource.loading(getPlaceholder()));
      reload();
    }
  }

  public void reload() {
    // For example, two reloads in a row give versions 3 and then 4, so a late result tagged 3 no
    // longer matches the counter.
    int startVersion = version.incrementAndGet();
    fetchData(startVersion);
  }

  public abstract void fetchData(int startVersion);

  public boolean isVersionExpired(int startVersion) {
    return version.get() != startVersion;
  }

  public boolean isLoading(Resource<T> resource) {
    return resource.status == Resource.Status.LOADING;
  }


  public boolean isError(Resource<T> resource) {
    return resource.status == Resource.Status.ERROR;
  }

  public boolean startLoad() {
    Resource<T> value = getValue();

    if (value == null || isError(value)) {
      setValue(Resource.loading(getPlaceholder()));
    }
    // Judged on the value read before the setValue above. A null, error or success value allows a
    // load, while an existing loading value makes the call return false without fetching.
    boolean loadable = value == null || !isLoading(value);
    if (loadable) {
      reload();
    }
    return loadable;
  }

  // Results of a load that a newer reload has superseded are dropped.
  public final void setIfCurrent(Resource<T> resource, int startVersion) {
    if (!isVersionExpired(startVersion)) {
      setValue(resource);
    } else {
      String msg = "resource is expired,startVersion:" + startVersion + "  currentVersion:" + version.get();
    }
  }


  //默认的占位数据
  public T getPlaceholder() {
    return null;
  }

}
