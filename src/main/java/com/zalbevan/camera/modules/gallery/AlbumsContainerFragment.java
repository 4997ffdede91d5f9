/*
 * Shows a two-level gallery inside one dialog fragment. A child AlbumsFragment fills one frame,
 * and clicking an album stacks a FolderGalleryFragment for that folder into a second frame on the
 * child back stack. A child-fragment lifecycle callback keeps albumsFragment, photosFragment and
 * photosTitle in step with what the child manager creates and destroys. Titles, back presses,
 * visibility changes, shared-element callbacks and activity results are then routed to whichever
 * child is live. The host context must implement TitleHolder, which receives the new title when a
 * folder opens or closes.
 */
package com.zalbevan.camera.modules.gallery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.SharedElementCallback;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalbevan.camera.R;
import com.zalbevan.camera.base.BackPressHandler;
import com.zalbevan.camera.base.BaseDialogFragment;
import com.zalbevan.camera.base.TitleHolder;
import com.zalbevan.camera.base.TransactionHost;
import com.zalbevan.camera.databinding.TripleFrameBinding;
import com.zalbevan.camera.modules.gallery.model.FolderInfo;
import com.zalbevan.camera.utility.UIHelper;

public class AlbumsContainerFragment extends BaseDialogFragment implements BackPressHandler, AlbumsFragment.OnAlbumClickListener, TransactionHost {

    private TripleFrameBinding binding;
    private AlbumsFragment albumsFragment;
    private FolderGalleryFragment photosFragment;
    private TitleHolder listener;
    private String title;
    private String photosTitle;
    /**
     * Set at the end of onActivityCreated; until then setUserVisibleHint only forwards the hint
     * and never pops the back stack.
     */
    private boolean loaded = false;

    /**
     * Registered in onActivityCreated and removed in onDestroy. The false flag limits it to direct
     * children of this fragment's child manager. Creating a FolderGalleryFragment also captures
     * its folder name as the title to show.
     */
    private FragmentManager.FragmentLifecycleCallbacks lifecycleCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
            String msg = "onFragmentCreated:" + f;
            if (f instanceof FolderGalleryFragment) {
                photosFragment = (FolderGalleryFragment) f;
                photosTitle = photosFragment.getFolderName();
            } else if (f instanceof AlbumsFragment) {
                albumsFragment = (AlbumsFragment) f;
            }
        }

        @Override
        public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
            String msg = "onFragmentDestroyed:" + f;
            if (f instanceof FolderGalleryFragment) {
                photosFragment = null;
                photosTitle = null;
            } else if (f instanceof AlbumsFragment) {
                albumsFragment = null;
            }
        }
    };

    /**
     * The title is stored under EXTRA_TITLE and read back in onActivityCreated; it is the title
     * shown while no folder is open.
     */
    public static AlbumsContainerFragment newInstance(String title) {
        Bundle args = new Bundle();

        AlbumsContainerFragment fragment = new AlbumsContainerFragment();
        args.putString("EXTRA_TITLE", title);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host context does not implement TitleHolder.
        listener = (TitleHolder) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.albums_container, null, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        title = getArguments().getString("EXTRA_TITLE");

        getChildFragmentManager().registerFragmentLifecycleCallbacks(lifecycleCallbacks, false);

        String albumTag = AlbumsFragment.class.getName();
        // When restored, the child manager has already recreated its fragments, so they are looked
        // up by the class-name tags used when they were added instead of being created again.
        if (isRestored()) {
            albumsFragment = (AlbumsFragment) getChildFragmentManager().findFragmentByTag(albumTag);
            Fragment fragment = getChildFragmentManager().findFragmentByTag(FolderGalleryFragment.class.getName());
            if (fragment != null && fragment instanceof FolderGalleryFragment) {
                photosFragment = (FolderGalleryFragment) fragment;
                photosTitle = photosFragment.getFolderName();
            }
        } else {
            albumsFragment = AlbumsFragment.newInstance();
            albumsFragment.setAlbumClickListener(this);
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction trans = fm.beginTransaction();
            trans.replace(R.id.albums_layout, albumsFragment, albumTag);
            trans.commit();
        }
        // Covers the restored branch, where the AlbumsFragment found by tag did not get the
        // listener set in the else branch.
        albumsFragment.setAlbumClickListener(this);
        loaded = true;
    }

    /**
     * While a folder is open its name, captured by the lifecycle callback, wins; otherwise the
     * argument title is used.
     */
    public String getTitle() {
        if (photosFragment != null) {
            return photosTitle;
        } else {
            return title;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getChildFragmentManager().unregisterFragmentLifecycleCallbacks(lifecycleCallbacks);
    }

    private void updateTitle(String title) {
        if (listener != null) {
            listener.setTitle(title);
        }
    }

    @Override
    public SharedElementCallback beginTransaction() {
        // Delegates only while a folder grid is open; otherwise null.
        return photosFragment != null ? photosFragment.beginTransaction() : null;
    }

    @Override
    public void onAlbumClick(View view, FolderInfo folder) {
        String folderPath = folder.getAbsolutePath();

        // The tapped tile's on-screen rectangle is handed to the folder fragment as its starting
        // bounds.
        Rect rect = new Rect();
        UIHelper.fillViewRect(view, rect);

        showPhotos(FolderGalleryFragment.newInstance(rect, folderPath));
        updateTitle(folder.getName());
    }

    @Override
    public boolean onBackPressed() {
        // A stopped host reports the press as unhandled instead of consuming it.
        if (isStopped()) {
            return false;
        }

        if (photosFragment != null) {
            // pop the folder fragment back stack entry inclusively
            FragmentManager fm = getChildFragmentManager();
            // Popping by the name used in showPhotos with the inclusive flag removes the folder
            // entry and anything above it; the lifecycle callback then nulls photosFragment and
            // photosTitle.
            fm.popBackStack(FolderGalleryFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            updateTitle(title);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (albumsFragment != null) {
            albumsFragment.setUserVisibleHint(isVisibleToUser);
        }
        if (photosFragment != null) {
            photosFragment.setUserVisibleHint(isVisibleToUser);
        }

        // When the page becomes hidden after setup, an open folder is popped so the album list
        // shows on return. The title is not reset here, unlike onBackPressed.
        if (loaded && !isVisibleToUser) {
            if (photosFragment == null) {
                return;
            }
            FragmentManager fm = getChildFragmentManager();
            fm.popBackStack(FolderGalleryFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    public void showPhotos(FolderGalleryFragment fragment) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction trans = fm.beginTransaction();

        String fragmentTag = fragment.getClass().getName();
        // The back-stack name equals the tag (the class name), which is what onBackPressed and
        // setUserVisibleHint pop by.
        trans.addToBackStack(fragmentTag);

        trans.setCustomAnimations(R.anim.fake_fade, R.anim.fake_fade, R.anim.fake_fade, R.anim.fake_fade);
        // add rather than replace keeps the album list alive under the folder grid, each in its
        // own frame.
        trans.add(R.id.photos_layout, fragment, fragmentTag);

        trans.commit();
    }

    @Override
    public void handleResult(int requestResultCode, Intent intent) {
        // With no folder open the result is dropped.
        if (photosFragment != null) {
            photosFragment.handleResult(requestResultCode, intent);
        }
    }
}
