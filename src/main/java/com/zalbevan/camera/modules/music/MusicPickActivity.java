/*
 * Hosts the online and local music pickers in one container and switches between them from a menu
 * item or, from the local picker, the back key. The shown picker is identified by its class name
 * in currentTag, which is saved in the instance state so a recreated activity reuses the fragment
 * already in the fragment manager. start launches the screen for a result with the initial music
 * path, which both fragments receive through the intent extras, and a source name used for
 * analytics. A toolbar tap asks the current fragment to scroll to the top when it implements
 * Scrollable.
 */
package com.zalbevan.camera.modules.music;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zalbevan.camera.R;
import com.zalbevan.camera.ad.AdManager;
import com.zalbevan.camera.analytics.AnalyticsEvents;
import com.zalbevan.camera.base.ToolbarActivity;
import com.zalbevan.camera.databinding.ToolbarLayoutBinding;

public class MusicPickActivity
        extends ToolbarActivity
        implements View.OnClickListener {


    /**
     * Implemented by picker fragments that can scroll to the top when the toolbar is tapped.
     */
    public interface Scrollable {
        void scrollToTop();
    }


    private ToolbarLayoutBinding binding;

    /**
     * Class name of the shown fragment; restoreFragmentTag falls back to the online picker when
     * none is saved.
     */
    private String currentTag = null;
    private Fragment currentFragment;
    /**
     * Captured in onPrepareOptionsMenu; until then updateMenuTitle does nothing.
     */
    private Menu optionsMenu;

    /**
     * On the local picker the switch item is disabled and untitled and the toolbar shows the local
     * title; for any other tag the item is enabled and labelled with the local title, offering the
     * switch.
     */
    private void updateMenuTitle(String fragmentTag) {
        Menu menu = optionsMenu;
        if (menu == null) {
            return;
        }
        MenuItem item = menu.findItem(R.id.menu_item_switch);
        if (TextUtils.equals(LocalMusicFragment.class.getName(), fragmentTag)) {
            item.setEnabled(false);
            item.setTitle(null);
            setToolbarTitle(getString(R.string.music_local));
        } else {
            setToolbarTitle(getString(R.string.music_title));
            item.setEnabled(true);
            item.setTitle(getString(R.string.music_local));
        }
    }


    /**
     * When restored, the fragment already registered under tag is looked up and no transaction
     * runs; otherwise a new fragment built from this intent's extras replaces the container with a
     * fade. Any tag other than the local class name yields the online picker.
     */
    private Fragment switchFragment(String tag, boolean restored) {


        Intent intent = getIntent();
        Bundle args =  intent.getExtras();
        Fragment fragment;
        if (restored) {
            fragment = getSupportFragmentManager().findFragmentByTag(tag);
        } else {

            if (TextUtils.equals(tag, LocalMusicFragment.class.getName())) {
                fragment = LocalMusicFragment.newInstance(args);
            } else {
                fragment = OnlineMusicFragment.newInstance(args);
            }


            FragmentTransaction txn = getSupportFragmentManager().beginTransaction();
            txn.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
            txn.replace(R.id.fragment_container, fragment, tag);
            txn.commit();

        }
        updateMenuTitle(tag);
        return fragment;

    }


    public static void start(Activity activity,
                             int requestCode,
                             String from,
                             String initialMusicPath) {
        Intent intent = new Intent(activity, MusicPickActivity.class);
        intent.putExtra("EXTRA_MUSIC_LOCAL_PATH", initialMusicPath);
        // SINGLE_TOP keeps a second launch from stacking another copy when this screen is already
        // on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // click_from is read only in onCreate, for the music-click analytics event.
        intent.putExtra("click_from",from);

        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Example: a first launch has no bundle and shows the online picker; a recreation after
     * switching to local reads the local class name back.
     */
    private void restoreFragmentTag(Bundle state) {
        if (state != null) {
            currentTag = state.getString("EXTRA_FRAGMENT_TAG");
        }
        if (TextUtils.isEmpty(currentTag)) {
            currentTag = OnlineMusicFragment.class.getName();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so every finish, including those from the fragments, uses this
        // exit animation.
        overridePendingTransition(R.anim.scale_in, R.anim.slide_top);
    }

    /**
     * From the local picker, back returns to the online picker; only from the online picker does
     * it close the activity.
     */
    @Override
    public void onBackPressed() {
        String fragmentTag = currentTag;
        if (TextUtils.equals(fragmentTag, LocalMusicFragment.class.getName())) {
            currentTag = OnlineMusicFragment.class.getName();
            currentFragment = switchFragment(currentTag, false);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onClick(View view) {
        Fragment fragment = currentFragment;
        if (fragment != null && fragment instanceof Scrollable) {
            ((Scrollable) fragment).scrollToTop();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if(intent!=null){
            String clickFrom = intent.getStringExtra("click_from");
            if(!TextUtils.isEmpty(clickFrom)){
                AnalyticsEvents.reportMusicClick(clickFrom);
            }
        }
        binding = DataBindingUtil.setContentView(this, R.layout.music_pick);

        setSupportActionBar(binding.toolbar);

        setToolbarTitle(getString(R.string.music_title));
        binding.toolbar.setOnClickListener(this);


        restoreFragmentTag(savedInstanceState);


        // A restored activity reuses the fragment manager's existing fragment instead of adding a
        // new one on top.
        currentFragment = switchFragment(currentTag, isRestored());
        AdManager.preloadAd(getApplicationContext(), 4);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.music_pick_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The switch item toggles between the two pickers by tag.
        if (item.getItemId() == R.id.menu_item_switch) {
            String fragmentTag = currentTag;
            if (TextUtils.equals(fragmentTag, LocalMusicFragment.class.getName())) {
                currentTag = OnlineMusicFragment.class.getName();
                currentFragment = switchFragment(currentTag, false);
            } else {
                currentTag = LocalMusicFragment.class.getName();
                currentFragment = switchFragment(currentTag, false);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        optionsMenu = menu;
        // Each preparation reapplies the title and enabled state for the current tag.
        updateMenuTitle(currentTag);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back by restoreFragmentTag when the activity is recreated.
        outState.putString("EXTRA_FRAGMENT_TAG", currentTag);
    }

    @Override
    public boolean usesStatusBarInset() {
        return true;
    }
}
