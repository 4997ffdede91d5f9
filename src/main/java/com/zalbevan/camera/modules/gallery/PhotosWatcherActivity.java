/*
 * Shows the grid's media list one item per page and lets the user favorite, share or edit the item
 * shown. The list comes through the static sharedMediaList that start() fills, and the start
 * position comes in the intent. WatcherPagerAdapter builds one PhotoPageFragment per item, plus an
 * ad page at the end for free users who already have an ad ready. Each page's image carries its
 * file path as tag and transition name, and the enter shared-element callback uses that path to
 * map the return transition to the page last shown. finishAfterTransition reports both the opened
 * path and the last shown path to the caller.
 */
package com.zalbevan.camera.modules.gallery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.SharedElementCallback;
import androidx.core.content.FileProvider;
import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zalbevan.camera.R;
import com.zalbevan.camera.ad.AdManager;
import com.zalbevan.camera.ad.PhotoWatcherAdFragment;
import com.zalbevan.camera.base.ToolbarActivity;
import com.zalbevan.camera.databinding.GalleryPreviewBinding;
import com.zalbevan.camera.databinding.MediaItemBindingBase;
import com.zalbevan.camera.modules.gallery.model.MediaInfo;
import com.zalbevan.camera.utility.FileOpenHelper;
import com.zalbevan.camera.utility.UIHelper;
import com.zalbevan.camera.vip.VipManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Full-screen pager over the media list of the grid, opened on the tapped item with a shared
 * element. Going back returns EXTRA_START_PATH and EXTRA_CURRENT_PATH, so the grid can map the
 * return transition to the item last shown. Free users get the native ad of page 6 as the last
 * page.
 */
public class PhotosWatcherActivity extends ToolbarActivity {

    /**
     * The list of the grid that started the viewer, too large for the intent. GalleryActivity
     * clears it.
     */
    public static ArrayList<MediaInfo> sharedMediaList;

    private GalleryPreviewBinding binding;
    /**
     * Same list object as sharedMediaList at creation. Its indexes match pager positions, and
     * position size() is the ad page.
     */
    private ArrayList<MediaInfo> mediaList;
    /**
     * Path of the item the viewer opened on. It stays fixed for the screen's lifetime and is
     * returned as EXTRA_START_PATH.
     */
    private String startPath;
    /**
     * Decided once in onCreate. It fixes the page count, so an ad that arrives later is not added
     * to this viewer.
     */
    private boolean showAd;

    /**
     * The list is passed by reference through the static field and is not put in the intent; only
     * the position travels as an extra.
     */
    public static void start(Activity activity, ArrayList<MediaInfo> mediaList, Pair<View, String> sharedElement, int position) {
        sharedMediaList = mediaList;
        Intent intent = new Intent(activity, PhotosWatcherActivity.class);
        intent.putExtra("EXTRA_POSITION", position);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedElement);
        activity.startActivity(intent, options.toBundle());
    }

    /**
     * The media shown on the current page; the ad page counts as the last media.
     */
    private MediaInfo getCurrentMedia() {
        // Clamps the pager index to the last list index, so the ad page reports the last media.
        // With 5 items and the ad page at index 5, min(5, 4) gives 4.
        return mediaList.get(Math.min(binding.viewPager.getCurrentItem(), mediaList.size() - 1));
    }

    /**
     * Pushes the favorite state of the current media into the layout's favorite variable. Called
     * on open, on each page change and after each toggle.
     */
    private void updateFavorite() {
        binding.setFavorite(FavoritesManager.getInstance().isFavorite(getCurrentMedia().getFilePath()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mediaList = sharedMediaList;
        // Without a list, for example after a process restart has reset the static field to null,
        // there is nothing to show. The screen then closes before any view is set.
        if (mediaList == null || mediaList.isEmpty()) {
            finish();
            return;
        }
        // Defaults to 0 when the extra is missing. The value is used directly as an index into
        // mediaList.
        int position = getIntent().getIntExtra("EXTRA_POSITION", 0);
        startPath = mediaList.get(position).getFilePath();
        // An ad page is added only for free users, and only if peekAd returns an ad for slot 6 at
        // this moment.
        showAd = VipManager.getInstance().isFreeUser() && com.taltevel.ads.AdManager.peekAd(this, 6) != null;
        // Requests an ad for slot 6 whatever showAd is, so one may be ready at a later peek.
        AdManager.preloadAd(getApplicationContext(), 6);

        // The enter transition waits until the pages are laid out.
        supportPostponeEnterTransition();
        binding = DataBindingUtil.setContentView(this, R.layout.photos_watcher);
        setSupportActionBar(binding.toolbar);
        setTitleAndBack(true, null);
        binding.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handOver(Intent.ACTION_SEND);
            }
        });
        binding.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handOver(Intent.ACTION_EDIT);
            }
        });

        // The adapter reads mediaList and showAd, so both must be set before it is attached.
        binding.viewPager.setAdapter(new WatcherPagerAdapter(getSupportFragmentManager()));
        binding.viewPager.setCurrentItem(position, false);
        binding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateFavorite();
            }
        });
        // The page listener fires only on later changes, so the state of the first page is set
        // here.
        updateFavorite();
        binding.favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the favorite of the current media; on the ad page this is the last item.
                String path = getCurrentMedia().getFilePath();
                FavoritesManager manager = FavoritesManager.getInstance();
                if (manager.isFavorite(path)) {
                    manager.removeFavorite(path);
                } else {
                    manager.addFavorite(path);
                }
                updateFavorite();
            }
        });

        // On return the shared element is the view of the media last shown, not the one opened.
        setEnterSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                String path = getCurrentMedia().getFilePath();
                // Finds the visible page's image by the path tag set in
                // PhotoPageFragment.onCreateView. The pager holds views for only some pages at a
                // time, so this can return null; the proposed mapping then stays as it is.
                View view = binding.viewPager.findViewWithTag(path);
                if (view != null) {
                    // Replaces the names and views the framework proposed with the single one
                    // keyed by the path, which is also that view's transition name.
                    names.clear();
                    names.add(path);
                    sharedElements.clear();
                    sharedElements.put(path, view);
                }
            }
        });
        // The postponed transition is released from the runnable that UIHelper runs on the pager's
        // pre-draw callback.
        UIHelper.onViewPreDrawCallback(binding.viewPager, new Runnable() {
            @Override
            public void run() {
                supportStartPostponedEnterTransition();
            }
        });
    }

    /**
     * Hands the media shown to another app through the system's chooser, as a content uri of the
     * app's FileProvider: the stream of ACTION_SEND, the data of ACTION_EDIT.
     */
    private void handOver(String action) {
        // Content uri from the FileProvider whose authority is the package name plus ".provider".
        // getUriForFile throws IllegalArgumentException for a file outside the provider's
        // configured paths.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(getCurrentMedia().getFilePath()));
        Intent intent = new Intent(action).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (Intent.ACTION_SEND.equals(action)) {
            intent.setType(getContentResolver().getType(uri)).putExtra(Intent.EXTRA_STREAM, uri);
        } else {
            // For editing, the uri is the intent data, and write permission is added on top of
            // read.
            intent.setDataAndType(uri, getContentResolver().getType(uri)).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        // Always goes through the chooser, with no title.
        startActivity(Intent.createChooser(intent, null));
    }

    @Override
    public void finishAfterTransition() {
        // The result must be set before super.finishAfterTransition to reach the caller. On the ad
        // page, the current path is the last item's.
        Intent data = new Intent();
        data.putExtra("EXTRA_START_PATH", startPath);
        data.putExtra("EXTRA_CURRENT_PATH", getCurrentMedia().getFilePath());
        setResult(RESULT_OK, data);
        super.finishAfterTransition();
    }

    private class WatcherPagerAdapter extends FragmentStatePagerAdapter {

        WatcherPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position size() exists only when showAd added one page to getCount, and that page
            // holds the ad.
            if (position == mediaList.size()) {
                return PhotoWatcherAdFragment.newInstance();
            }
            return PhotoPageFragment.newInstance(mediaList.get(position));
        }

        @Override
        public int getCount() {
            // For 5 items this gives 5 pages, or 6 with the ad page at index 5.
            return mediaList.size() + (showAd ? 1 : 0);
        }
    }

    /**
     * One media page. Its view carries the file path as transition name and tag; a video shows a
     * play button that opens it like the grid does.
     */
    public static class PhotoPageFragment extends Fragment {

        /**
         * The media goes into the fragment's arguments rather than a field. A fragment that the
         * state adapter recreates from saved state therefore still has it.
         */
        static PhotoPageFragment newInstance(MediaInfo mediaInfo) {
            Bundle args = new Bundle();
            args.putParcelable("EXTRA_MEDIA", mediaInfo);
            PhotoPageFragment fragment = new PhotoPageFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final MediaInfo mediaInfo = getArguments().getParcelable("EXTRA_MEDIA");
            final MediaItemBindingBase binding = DataBindingUtil.inflate(inflater, R.layout.photo_viewer, container, false);
            // Both transition name and tag equal the file path. The name pairs this view with a
            // shared element of that name, and the tag lets the activity's enter callback find it.
            ViewCompat.setTransitionName(binding.photoView, mediaInfo.getFilePath());
            binding.photoView.setTag(mediaInfo.getFilePath());
            binding.playButton.setVisibility(mediaInfo.getType() == MediaInfo.MediaType.VIDEO ? View.VISIBLE : View.GONE);
            binding.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FileOpenHelper.openFile(getActivity(), mediaInfo.getFilePath());
                }
            });
            // Both callbacks only hide the spinner, on failure as on success. Returning false
            // leaves Glide to apply the result to the target as usual.
            binding.setRequestListener(new RequestListener<Object, Bitmap>() {
                @Override
                public boolean onException(Exception e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    binding.loadingProgress.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    binding.loadingProgress.setVisibility(View.GONE);
                    return false;
                }
            });
            binding.setMediaInfo(mediaInfo);
            return binding.getRoot();
        }
    }
}
