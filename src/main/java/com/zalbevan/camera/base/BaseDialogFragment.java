/*
 * Base fragment that keeps a stopped flag and a restored flag. It also offers helpers to show a
 * blocking progress dialog, dismiss it, and unsubscribe an Rx subscription. stopped becomes true
 * in onSaveInstanceState and onStop and false again in onStart and onResume.
 */
package com.zalbevan.camera.base;

import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import rx.Subscription;

public class BaseDialogFragment extends Fragment {
  private boolean stopped = false;
  private boolean restored = false;

  public void dismissProgress(ProgressDialog progress) {
    // Null dialogs and dialogs that are already hidden are ignored.
    if (progress != null && progress.isShowing()) {
      progress.dismiss();
    }
  }

  public boolean isStopped() {
    return stopped;
  }

  public boolean isRestored() {
    return restored;
  }

  public ProgressDialog showProgress(String msg) {
    // Needs an attached activity. The user cannot cancel the dialog, so the caller must keep the
    // returned dialog and pass it to dismissProgress.
    ProgressDialog dialog = new ProgressDialog(getActivity());
    dialog.setMessage(msg);
    dialog.setIndeterminate(true);
    dialog.setCancelable(false);
    dialog.show();
    return dialog;
  }

  public void disposeSubscription(Subscription subscription) {
    if (subscription != null) {
      subscription.unsubscribe();
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // True only when the fragment is recreated from saved state.
    restored = savedInstanceState != null;

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public void onResume() {
    super.onResume();
    stopped = false;

  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    stopped = true;
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onStart() {
    super.onStart();
    stopped = false;
  }

  @Override
  public void onStop() {
    stopped = true;
    super.onStop();
  }
}
