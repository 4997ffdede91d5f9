/*
 * Supplies a shared-element callback and receives results by request code with an intent.
 */
package com.zalbevan.camera.base;

import android.content.Intent;

import androidx.core.app.SharedElementCallback;

public interface TransactionHost {
  SharedElementCallback beginTransaction();

  void handleResult(int requestCode, Intent data);
}
