package com.zalbevan.camera.base;

import android.content.Intent;

import androidx.core.app.p;

/**
 * Hosts that begin transactions and receive results keyed by request code.
 */
public interface TransactionHost {
  p beginTransaction();

  void handleResult(int requestCode, Intent data);
}
