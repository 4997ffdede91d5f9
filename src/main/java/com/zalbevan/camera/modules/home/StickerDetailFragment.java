/*
 * Shows one category of downloadable stickers as a grid: an R.drawable.ic_none entry first, then
 * that category's MediaItem list, observed from MaterialPresenter. Tapping a downloaded sticker
 * applies it through HomeActivity.applySticker, or clears it if it is already selected. A sticker
 * that is not yet downloaded goes through a network check and then a rewarded ad, a VIP dialog or
 * a direct download. DownloadManager2 callbacks post messages to a main-looper Handler keyed by
 * URL, and handleMessage uses stickerPositions to refresh just that row. The download listener and
 * the local broadcast receiver are registered during creation and both are removed in onDestroy,
 * which also clears any queued messages.
 */
package com.zalbevan.camera.modules.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbevan.camera.CameraApp;
import com.zalbevan.camera.R;
import com.zalbevan.camera.ad.AdManager;
import com.zalbevan.camera.analytics.AnalyticsEvents;
import com.zalbevan.camera.base.BaseDialogFragment;
import com.zalbevan.camera.base.ResourceMapper;
import com.zalbevan.camera.multitype.MultiTypeAdapter;
import com.zalbevan.camera.binding.recycler.BindingItemBinder;
import com.zalbevan.camera.binding.recycler.BindingViewHolder;
import com.zalbevan.camera.resource.Resource;
import com.zalbevan.camera.databinding.AbstractControlBinding;
import com.zalbevan.camera.databinding.FlagsBinding;
import com.zalbevan.camera.databinding.RecyclerViewBaseBinding;
import com.zalbevan.camera.download.DownloadCallback;
import com.zalbevan.camera.download.DownloadManager2;
import com.zalbevan.camera.download.DownloadTask;
import com.zalbevan.camera.media.Album;
import com.zalbevan.camera.media.MediaItem;
import com.zalbevan.camera.modules.banner.VipActivity;
import com.zalbevan.camera.modules.home.capture.EditState;
import com.zalbevan.camera.modules.home.decoration.GridSpacingDecoration;
import com.zalbevan.camera.modules.home.filter.FilterConfig;
import com.zalbevan.camera.modules.home.filter.MaterialPresenter;
import com.zalbevan.camera.utility.UIHelper;
import com.taltevel.ads.FullScreenAdListener;

import common.util.DensityUtil;
import app.camera.core.util.BitmapLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StickerDetailFragment extends BaseDialogFragment implements Handler.Callback {
    private RecyclerViewBaseBinding binding;
    /**
     * Filled in StickerItemBinder.bind as rows are bound, keyed by item.description. Download
     * callbacks only post messages for URLs present here, so rows never bound on screen are
     * ignored.
     */
    private Map<String, Integer> stickerPositions; //key: url, value: index

    MultiTypeAdapter adapter;
    /**
     * Index 0 holds the ic_none Integer and the rest are MediaItems; this same list instance is
     * handed to the adapter.
     */
    private List<Object> items = new ArrayList<>();
    private Handler handler;
    private int categoryPosition;
    String categoryId;


    /**
     * Set when the user confirms the VIP dialog, cleared by cancelPendingDownload and at the start
     * of any new download attempt.
     */
    public MediaItem pendingSticker = null;

    /**
     * Turns a downloaded sticker into a FilterConfig. For a directory it picks the .sticker file
     * that does not end in "2.sticker", an .mp3 as music, and parses the "config" file. Example: a
     * directory holding a.sticker, a2.sticker and bg.mp3 gives path .../a.sticker and thumbnail
     * .../bg.mp3.
     */
    void openSticker(MediaItem sticker) {
        String path = resolvePath(sticker.description);
        String musicPath = "";
        File file = new File(path);
        FilterConfig config = null;
        if (file.isDirectory()) {
            File[] stickerFiles = file.listFiles();
            // listFiles returns null when the directory cannot be read; an empty array then leaves
            // path pointing at the directory itself.
            if (stickerFiles == null) {
                stickerFiles = new File[0];
            }
            // If several files match, the last one in listing order wins, and File.listFiles
            // guarantees no order.
            for (final File f : stickerFiles) {
                if (f.getName().endsWith(".sticker") && !f.getName().endsWith("2.sticker")) {
                    path = f.getAbsolutePath().toString();
                } else if (f.getName().endsWith(".mp3")) {
                    musicPath = f.getAbsolutePath().toString();
                }
            }
            String text = BitmapLoader.readText(file.getAbsolutePath() + "/config");
            config = FilterConfig.parse(text);
        }
        // Covers a path that is not a directory, as well as a null result from FilterConfig.parse.
        if (config == null) {
            config = new FilterConfig();
        }
        config.name = sticker.name;
        config.setPath(path);
        // The music path is stored in the thumbnail field.
        config.thumbnail = musicPath;
        if (sticker.orientation != 0) {
            config.cover = sticker.tag;
        }
        ((HomeActivity)getActivity()).applySticker(config);
    }

    /**
     * Only values starting with "http" (which includes "https") are mapped to a local file path;
     * null, empty or other strings come back unchanged and are treated as local paths.
     */
    private String resolvePath(String downloadPath) {
        String path = downloadPath;
        if (!TextUtils.isEmpty(path) && path.startsWith("http")) {
            path = DownloadManager2.getInstance().getFilePath(path);
        }
        return path;
    }

    /**
     * Runs from onActivityCreated. If stickers have not loaded yet, adapter is still null and
     * setAdapter receives null; onStickersLoaded attaches the real adapter later.
     */
    private void bindAdapter() {
        if (binding != null) {
            if (binding.recyclerView.getAdapter() != null) {
                adapter.notifyDataSetChanged();
            } else {
                binding.recyclerView.setAdapter(adapter);
            }
        }
    }

    /**
     * The two argument keys are read back in onCreateView.
     */
    public static StickerDetailFragment newInstance(int categoryPosition, String categoryId) {
        StickerDetailFragment fragment = new StickerDetailFragment();
        Bundle args = new Bundle();
        args.putInt("EXTRA_POSITION", categoryPosition);
        args.putString("extra_category_id", categoryId);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent and not attached; the root is returned to the fragment
        // machinery.
        binding = DataBindingUtil.inflate(inflater, R.layout.sticker_detail_layout, null, false);
        // fetch stickers by position
        categoryPosition = getArguments().getInt("EXTRA_POSITION");
        categoryId = getArguments().getString("extra_category_id");
        stickerPositions = new HashMap<>();
        // Spacing left over after five fixed-size items, split five ways with integer division.
        // Example: 1080 px width and a 180 px item gives (1080 - 900) / 5 = 36 px.
        int itemMargin = (getResources().getDisplayMetrics().widthPixels - getResources().getDimensionPixelOffset(R.dimen.sticker_item_size) * 5) / 5;
        int lineMargin = DensityUtil.dpToPx(getActivity(), (int)16);
        // Example at density 3: 96 dp = 288 px, times 0.55 = 158.4, plus 12 dp = 36 px gives
        // 194.4, truncated to 194.
        int itemWidth = (int)(DensityUtil.dpToPixelsF(getActivity(), 96) * 0.55f + DensityUtil.dpToPx(CameraApp.getInstance(), 12));
        RecyclerView.ItemDecoration itemDecoration = new GridSpacingDecoration(itemMargin, lineMargin, itemWidth);
        binding.recyclerView.addItemDecoration(itemDecoration);
        // Binds to the main looper so handleMessage touches views on the UI thread, whichever
        // thread the download callbacks post from.
        handler = new Handler(getActivity().getMainLooper(), this);
        loadStickers();
        // Registered on the application's manager; the matching unregister is in onDestroy.
        LocalBroadcastManager.getInstance(CameraApp.getInstance()).registerReceiver(stickerChangeReceiver, new IntentFilter("action_selected_sticker_changed"));
        return binding.getRoot();
    }

    /**
     * Rebinds every row so the close marker from isSelectedSticker follows the current selection.
     */
    private BroadcastReceiver stickerChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Maps the shared material state to the current category's items. An out-of-range
     * categoryPosition is reset to 0; for example, with 3 categories, position 5 falls back to the
     * first category and stays there.
     */
    private void loadStickers() {
        Transformations.map(MaterialPresenter.getInstance(), new ResourceMapper<EditState, List<MediaItem>>() {
            @Override
            public List<MediaItem> map(EditState input) {
                List<Album> stickers = input.getStickers();
                if (categoryPosition >= stickers.size()) {
                    categoryPosition = 0;
                }
                // Arrays.asList gives a fixed-size view over the album's array; onStickersLoaded
                // copies it into items with addAll, so items stays modifiable.
                return Arrays.asList(stickers.get(categoryPosition).items);
            }
        }).observe(this, new Observer<Resource<List<MediaItem>>>() {
            @Override
            public void onChanged(Resource<List<MediaItem>> resource) {
                onStickersLoaded(resource);
            }
        });
    }

    /**
     * Only a SUCCESS status changes the list. The first success creates the adapter and registers
     * one binder per item class; later successes reuse it through setItems.
     */
    private void onStickersLoaded(Resource<List<MediaItem>> stickers) {
        if (stickers.status == Resource.Status.SUCCESS) {
            items.clear();
            items.add(R.drawable.ic_none);
            items.addAll(stickers.data);
            if (adapter == null) {
                adapter = new MultiTypeAdapter(items);
                MultiTypeAdapter adapter1 = adapter;
                adapter1.register(MediaItem.class, new StickerItemBinder());
                adapter.register(Integer.class, new ImageItemBinder(DensityUtil.dpToPx(getActivity(), 56), true));
                binding.recyclerView.setAdapter(adapter);
            } else {
                adapter.setItems(items);
            }
        }
    }

    /**
     * Compares against HomeActivity's current fragment title; an empty or null name never counts
     * as selected.
     */
    boolean isSelectedSticker(String fragmentName) {
        return !TextUtils.isEmpty(fragmentName) && TextUtils.equals(((HomeActivity)getActivity()).getFragmentTitle(), fragmentName);
    }

    class StickerItemBinder extends BindingItemBinder<MediaItem, FlagsBinding> {
        @Override
        protected void bind(final BindingViewHolder<FlagsBinding> holder, final MediaItem item) {
            // The position is recorded under the item's description, so a recycled row bound to
            // another item adds or overwrites an entry, and items sharing a description keep only
            // the last position.
            int adapterPosition = holder.getAdapterPosition();
            holder.getBinding().setCloseVisible(isSelectedSticker(item.name));
            holder.getBinding().setDividerVisible(UIHelper.needSeeAd(item));
            holder.getBinding().setBadgeVisible(UIHelper.isVipMaterial(item));
            holder.getBinding().setChecked(FilterStore.getInstance().needsUnlock(item));
            // The subtitle shows only for createdAt values 3 and 4.
            holder.getBinding().setSubtitleVisible(item.createdAt == 3 || item.createdAt == 4);
            boolean downloaded = UIHelper.hasDownloaded(item.description);
            holder.getBinding().setTitleVisible(downloaded);
            stickerPositions.put(item.description, adapterPosition);
            // Shows the in-progress indicator while DownloadManager2 reports this URL as
            // downloading.
            holder.getBinding().setIconVisible(DownloadManager2.getInstance().isDownloading(item.description));
            super.bind(holder, item);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click is recorded on every branch. A downloaded item toggles selection,
                    // an item not being downloaded goes through the download gates, and one
                    // already downloading only reports analytics.
                    FilterStore.getInstance().markClicked(item.checksum);
                    if (UIHelper.hasDownloaded(item.description)) {
                        if (isSelectedSticker(item.name)) { // unselect if it's used
                            HomeActivity homeActivity = (HomeActivity)getActivity();
                            homeActivity.refreshHomeFragment();
                        } else {
                            AnalyticsEvents.reportSelSticker(categoryId, item, "home_sticker");
                            openSticker(item);
                            adapter.notifyDataSetChanged();
                        }
                    } else if (!DownloadManager2.getInstance().isDownloading(item.description)) {
                        // Dropped so that a sticker chosen earlier from the VIP dialog is not
                        // downloaded by cancelPendingDownload after the user taps another one.
                        pendingSticker = null;
                        if (!DensityUtil.isNetworkAvailable(CameraApp.getInstance())) {
                            HomeActivity homeActivity = (HomeActivity) getActivity();
                            homeActivity.applyFilter(getActivity().getString(R.string.network_error));
                            return;
                        }
                        // The ad check comes before the VIP check, so an item needing both takes
                        // the ad path.
                        if (UIHelper.needSeeAd(item)) {
                            AnalyticsEvents.reportDownloadSticker(item, "home_sticker", "showad");
                            AdManager.showAdWithConfirmFlag(getContext(), 3,
                                    new FullScreenAdListener() {
                                        @Override
                                        public void onAdFailedToLoad(String error) {
                                            super.onAdFailedToLoad(error);
                                            HomeActivity homeActivity = (HomeActivity)getActivity();
                                            homeActivity.applyFilter(getActivity().getString(R.string.download_forbid_hint));
                                        }
                                        @Override
                                        public void onRewarded(Bundle data) {
                                            // The download starts only once the reward is granted;
                                            // a failed ad load shows a hint and starts nothing.
                                            DownloadManager2.getInstance().startDownload(item.description);
                                            adapter.notifyDataSetChanged();
                                            UIHelper.saveHadShowAdMaterialId(item.checksum);
                                        }
                                    }, "sticker", false);
                        } else if (UIHelper.needBecomeVip(item)) {
                            AnalyticsEvents.reportDownloadSticker(item, "home_sticker", "showvip");
                            UIHelper.showDialog(getContext(), null, getString(R.string.filter_become_vip_for_download), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            AnalyticsEvents.reportBecomeVipDialog("sticker", 1);
                                            // cancelPendingDownload later starts this item's
                                            // download once it is called.
                                            pendingSticker = item;
                                            VipActivity.start(getActivity(), "sourceSticker");
                                        }
                                    },
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            AnalyticsEvents.reportBecomeVipDialog("sticker", 2);
                                        }
                                    });
                        } else {
                            AnalyticsEvents.reportDownloadSticker(item, "home_sticker", "todownload");
                            DownloadManager2.getInstance().startDownload(item.description);
                            // Refresh so the row's downloading indicator appears straight away.
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        AnalyticsEvents.reportDownloadSticker(item, "home_sticker", "downloading");
                    }
                }
            });
        }

        @Override
        protected int getLayoutId() {
            return R.layout.sticker_item;
        }

        @Override
        protected int getBindingVariableId() {
            // data binding variable id
            return 37;
        }
    }

    /**
     * Binds the Integer drawable entries; size goes to setProgress and showBadge to setExpanded.
     * onStickersLoaded adds only ic_none, but the click handler also reacts to ic_vip.
     */
    private class ImageItemBinder extends BindingItemBinder<Integer, AbstractControlBinding> {
        private int size;
        private boolean showBadge;
        public ImageItemBinder(int size, boolean showBadge) {
            this.size = size;
            this.showBadge = showBadge;
        }

        @Override
        protected void bind(BindingViewHolder<AbstractControlBinding> holder, final Integer item) {
            holder.getBinding().setProgress(size);
            holder.getBinding().setExpanded(showBadge);
            super.bind(holder, item);
            holder.getBinding().container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Comparing the boxed Integer with an int constant unboxes it, so this
                    // compares values.
                    if (item == R.drawable.ic_none) {
                        HomeActivity homeActivity = (HomeActivity)getActivity();
                        homeActivity.refreshHomeFragment();
                    } else if (item == R.drawable.ic_vip) {
                        VipActivity.start(getActivity(), "sourceSticker");
                    }
                }
            });
        }

        @Override
        protected int getLayoutId() {
            return R.layout.fix_image_item;
        }

        @Override
        protected int getBindingVariableId() {
            // data binding variable id
            return 50;
        }
    }

    /**
     * msg.obj carries the download URL and what is 0 for completion or 1 for error. The matching
     * row is refreshed, an error also shows the failure hint, and returning true marks the message
     * handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (adapter != null) {
            int index = stickerPositions.get((String) msg.obj);
            adapter.notifyItemChanged(index);
        }
        if (msg.what == 1) {
            HomeActivity homeActivity = (HomeActivity)getActivity();
            homeActivity.applyFilter(getString(R.string.download_failed_hint));
        }
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindAdapter();
        // The listener is added after the adapter is attached; onDestroy removes it.
        DownloadManager2.getInstance().addListener(downloadListener);
    }

    private DownloadCallback downloadListener = new DownloadCallback() {
        @Override
        protected void onCompleted(DownloadTask task) {
            super.onCompleted(task);
            // Forwards only URLs this grid has bound, so downloads started elsewhere are ignored.
            if (stickerPositions.containsKey(task.getUrl())) {
                handler.sendMessage(handler.obtainMessage(0, task.getUrl()));
            }
        }

        @Override
        protected void onError(DownloadTask task, Throwable e) {
            super.onError(task, e);
            // Example: a failed download of a bound URL posts what = 1, which makes handleMessage
            // refresh the row and show the failure hint.
            if (stickerPositions.containsKey(task.getUrl())) {
                handler.sendMessage(handler.obtainMessage(1, task.getUrl()));
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown order: detach the listener, drop queued messages so handleMessage cannot run
        // after destroy, then unregister the receiver.
        DownloadManager2.getInstance().removeListener(downloadListener);
        downloadListener = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        LocalBroadcastManager.getInstance(CameraApp.getInstance()).unregisterReceiver(stickerChangeReceiver);
    }

    /**
     * Starts the download of the sticker held from the VIP dialog, if any, clears it, and
     * refreshes the grid whenever the adapter exists.
     */
    public void cancelPendingDownload() {
        if (pendingSticker != null) {
            DownloadManager2.getInstance().startDownload(pendingSticker.description);
            pendingSticker = null;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
