/*
 * Shows the saved file as a large preview and as a thumbnail. When the screen is opened with
 * startWithTransition, the thumbnail receives the caller's shared view and then animates into a
 * circle. It lists each activity that answers a send intent of the file's mime type, built by the
 * same createShareIntent used for sharing. A tap on a row sends the file's content uri straight to
 * that activity. An extra_type of 2 means video; any other value, including a missing one, means
 * photo.
 */
package com.zalbevan.camera.modules.preview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalbevan.camera.R;
import com.zalbevan.camera.analytics.AnalyticsEvents;
import com.zalbevan.camera.base.ToolbarActivity;
import com.zalbevan.camera.binding.recycler.BindingViewHolder;
import com.zalbevan.camera.binding.recycler.SimpleBindingAdapter;
import com.zalbevan.camera.databinding.ShareResultBinding;
import com.zalbevan.camera.modules.share.ShareItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Result screen after a photo (type 1) or video (type 2) was saved to the camera folder: shows the
 * file and the apps it can be shared with.
 */
public class SaveActivity extends ToolbarActivity {
    private ShareResultBinding binding;
    private String path;
    /**
     * Either "video" or "photo". It picks both the analytics label and the mime type of the share
     * intent.
     */
    private String fileType;

    public static void start(Activity activity, String path, int type) {
        activity.startActivity(createIntent(activity, path, type));
    }

    /**
     * The shared view flies into the thumbnail of the result screen.
     */
    public static void startWithTransition(Activity activity, View sharedView, String path, int type) {
        // The name must equal the one set on shareImage in onCreate, or the transition has no
        // target view.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedView, "save_thumbnail");
        activity.startActivity(createIntent(activity, path, type), options.toBundle());
    }

    private static Intent createIntent(Activity activity, String path, int type) {
        Intent intent = new Intent(activity, SaveActivity.class);
        intent.putExtra("extra_path", path);
        intent.putExtra("extra_type", type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.camera_save_layout);
        setSupportActionBar(binding.toolbar);
        setTitleAndBack(true, "");
        binding.titleView.setText(R.string.camera_save_success);

        path = getIntent().getStringExtra("extra_path");
        fileType = getIntent().getIntExtra("extra_type", 1) == 2 ? "video" : "photo";
        AnalyticsEvents.reportEnterSave(fileType);

        ViewCompat.setTransitionName(binding.shareImage, "save_thumbnail");
        Glide.with(this).load(new File(path)).centerCrop().into(binding.previewImage);
        Glide.with(this).load(new File(path)).centerCrop().into(binding.shareImage);
        // The flown-in image rounds off into the thumbnail once the transition has settled.
        binding.shareImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.shareImage.animateToCircle();
            }
        }, 400);
        binding.cardView.setVisibility(View.GONE);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        List<ShareItem> targets = new ArrayList<>();
        // Only the type is set on the query intent, so the list holds each activity that accepts a
        // send of that mime type. Flags 0 applies no extra filter.
        for (ResolveInfo info : getPackageManager().queryIntentActivities(createShareIntent(), 0)) {
            targets.add(new ShareItem(getPackageManager(), info));
        }
        binding.recyclerView.setAdapter(new ShareTargetAdapter(targets));
    }

    private Intent createShareIntent() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video".equals(fileType) ? "video/*" : "image/*");
        return intent;
    }

    private void share(ShareItem target) {
        AnalyticsEvents.reportShareMedia(fileType, target.getPackageName());
        // Authority is the package name plus ".provider", and read permission is granted on the
        // intent below.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(path));
        Intent intent = createShareIntent();
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Targets the chosen app's activity directly, so no chooser appears.
        intent.setClassName(target.getPackageName(), target.getActivityName());
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * One share row (layout share_item, variable 5) per app that takes the file.
     */
    private class ShareTargetAdapter extends SimpleBindingAdapter<ShareItem> {

        ShareTargetAdapter(List<ShareItem> targets) {
            super(R.layout.share_item, 5, targets);
        }

        @Override
        public void onBindViewHolder(BindingViewHolder holder, int position) {
            // The base class binds the item into the row. The click listener is set again on each
            // bind, so a recycled row shares the item now at its position.
            super.onBindViewHolder(holder, position);
            final ShareItem target = (ShareItem) getItem(position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share(target);
                }
            });
        }
    }
}
