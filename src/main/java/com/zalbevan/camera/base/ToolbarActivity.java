/*
 * Base activity that offers action-bar title and back-arrow helpers, an optional white status bar
 * overlay, and its own stopped, restored and destroyed flags. It serves one preferences name from
 * the Configuration2 store. It also owns a single LoadMoreScrollListener, which bindScrollLoader
 * creates on demand and onDestroy detaches. Subclasses opt into the overlay through
 * usesStatusBarInset and can change the back icon through getBackIcon.
 */
package com.zalbevan.camera.base;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.zalbevan.camera.R;
import com.zalbevan.camera.utility.UIHelper;

import app.config2.Configuration2;

public class ToolbarActivity extends BaseActivity {
  private StatusBarOverlay statusBarOverlay;
  private String prefsName;
  private boolean restored = false;
  private boolean stopped = false;
  private boolean destroyed = false;
  private LoadMoreScrollListener scrollListener;
  @Override
  public SharedPreferences getSharedPreferences(String name, int mode) {
    // The name is resolved on the first lookup and then cached. Requests for that name get the
    // Configuration2 instance instead of a platform file, and the mode argument is ignored for
    // them.
    if (TextUtils.isEmpty(prefsName)) prefsName = Configuration2.prefsName(this);
    if (TextUtils.equals(prefsName, name)) {
      return Configuration2.getInstance();
    }
    return super.getSharedPreferences(name, mode);
  }

  @Override
  public boolean isDestroyed() {
    // Reports the flag set at the start of onDestroy instead of the framework's own state, so it
    // is already true while onDestroy runs.
    return destroyed;
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    restored = savedInstanceState != null;
    // The overlay is built only when the device reports a status bar inset and the subclass opts
    // in; otherwise setStatusBarShown does nothing.
    if (UIHelper.getInsetStatusBarHeight(this) > 0
            && usesStatusBarInset()) {
      statusBarOverlay = new StatusBarOverlay(this);
      statusBarOverlay.setVisible(true)
              .setBackground(new ColorDrawable(Color.WHITE));
    }
  }

  @Override
  protected void onDestroy() {
    destroyed = true;
    super.onDestroy();
    // Detaching removes this listener from the list and the app bar once the activity is gone.
    if (scrollListener!=null){
      scrollListener.detach();
    }
    UIHelper.fixInputMethodManagerLeak(this);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      // Once the activity is stopped or its state has been saved, the up button finishes it
      // directly instead of dispatching a back press; otherwise it acts like the back key.
      if (stopped) {
        finish();
      } else {
        onBackPressed();
      }
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    stopped = false;
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
  }

  @Override
  protected void onResume() {
    stopped = false;
    super.onResume();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    stopped = true;
    super.onSaveInstanceState(outState);
  }

  @Override
  protected void onStart() {
    super.onStart();
    stopped = false;
  }

  @Override
  protected void onStop() {
    stopped = true;
    super.onStop();
  }

  public void setStatusBarShown(boolean shown) {
    if (statusBarOverlay != null) {
      statusBarOverlay.animateVisibility(shown);
    }
  }

  public void bindScrollLoader(RecyclerView recyclerView, AppBarLayout appBarLayout) {
    // Reuses one listener; attach moves it from any previous list and app bar to the new pair.
    if (scrollListener == null) {
      scrollListener = new LoadMoreScrollListener();
    }
    scrollListener.attach(recyclerView, appBarLayout);
  }

  public boolean isRestored() {
    return restored;
  }


  public void setToolbarTitle(String title) {
    androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setTitle(title);
      actionBar.setHomeAsUpIndicator(getBackIcon());
      actionBar.setDisplayHomeAsUpEnabled(true);
      // Always shows the up arrow with getBackIcon and hides the home logo, unlike
      // setTitleAndBack, which makes both depend on its flag.
      actionBar.setDisplayShowHomeEnabled(false);
    }
  }

  public void setTitleAndBack(boolean back, String title) {
    androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setTitle(title);
      actionBar.setDisplayHomeAsUpEnabled(back);
      actionBar.setDisplayShowHomeEnabled(back);
      if (back) {
        actionBar.setHomeAsUpIndicator(getBackIcon());
      }
    }
  }

  public int getBackIcon() {
    return R.drawable.ic_back_up;
  }

  public boolean usesStatusBarInset() {
    return false;
  }
}
