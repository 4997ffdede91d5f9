/*
 * Activity that hosts exactly one fragment under a data-bound toolbar layout. onCreate inflates
 * the layout, installs its toolbar as the action bar and sets the title from getTitleText. On a
 * fresh start it adds the fragment from createFragment under a fixed tag. On recreation it looks
 * the fragment up again by that tag, so the instance the system restored is reused rather than
 * added a second time.
 */
package com.zalbevan.camera.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zalbevan.camera.R;
import com.zalbevan.camera.databinding.AppBarBase;

public abstract class FragmentHostActivity extends ToolbarActivity {

  private AppBarBase binding;
  private Fragment fragment;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = androidx.databinding.DataBindingUtil.setContentView(this, R.layout.fragment_container);
    binding.setFullScreen(isTransparentToolbar());
    setSupportActionBar(binding.toolbar);
    setToolbarTitle(getTitleText());

    if (savedInstanceState == null) {
      fragment = createFragment();
      getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment, "single_fragment")
              .commit();
    } else {
      fragment = getSupportFragmentManager().findFragmentByTag("single_fragment");
    }
  }

  @Override
  public void setToolbarTitle(String title) {
    super.setToolbarTitle(title);
    androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
    actionBar.setTitle(title);
  }

  public Fragment getFragment() {
    return fragment;
  }

  public boolean isTransparentToolbar() {
    return false;
  }

  protected abstract String getTitleText();

  protected abstract Fragment createFragment();
}
