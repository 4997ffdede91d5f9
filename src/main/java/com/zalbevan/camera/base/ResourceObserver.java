/*
 * Resource callback that mirrors each state onto an optional LoadingLayout and routes success data
 * to onEmpty or onData according to the subclass's isEmpty check. A null layout only skips the
 * layout updates; the data callbacks still run.
 */
package com.zalbevan.camera.base;

import com.zalbevan.camera.resource.Resource;
import com.zalbevan.camera.widgets.LoadingLayout;

public abstract class ResourceObserver<T> implements Resource.Callback<T> {

  public LoadingLayout loadingLayout;

  public ResourceObserver(LoadingLayout loadingLayout) {
    this.loadingLayout = loadingLayout;
  }

  @Override
  public void onLoading() {
    if (loadingLayout != null) {
      loadingLayout.showLoading();
    }
  }

  @Override
  public void onError(String msg) {
    if (loadingLayout != null) {
      loadingLayout.showError();
    }
  }

  @Override
  public void onSuccess(T data) {
    if (isEmpty(data)) {
      if (loadingLayout != null) {
        loadingLayout.showEmpty();
      }
      onEmpty();
    } else {
      if (loadingLayout != null) {
        loadingLayout.showContent();
      }
      onData(data);
    }
  }

  public abstract boolean isEmpty(T data);

  public void onEmpty() {

  }

  public abstract void onData(T data);
}
