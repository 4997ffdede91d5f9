/*
 * Lists the filter materials of one shelf in a vertical RecyclerView and runs each card's
 * download-or-select flow. onActivityCreated reads the shelf, sets up the list and registers a
 * FilterDownloadListener whose callbacks find rows by download url. It then loads the shelf's
 * items into MaterialInfo rows. Ads placed through showAtPosition share the same list, so a row
 * holds either a MaterialInfo or an AdItem. A card's button starts a download, asks for an ad or
 * VIP first, or hands the material back as the activity result; pendingMaterial keeps a material
 * across the VIP step until downloadReceiver resumes it.
 */
package com.zalbevan.camera.modules.store.filters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbevan.camera.CameraApp;
import com.zalbevan.camera.R;
import com.zalbevan.camera.ad.AdFragment;
import com.zalbevan.camera.ad.AdManager;
import com.zalbevan.camera.analytics.AnalyticsEvents;
import com.zalbevan.camera.media.FilterGroup2;
import com.zalbevan.camera.media.MediaItem;
import com.zalbevan.camera.databinding.MaterialItemBinding;
import com.zalbevan.camera.databinding.StoreHeaderBinding;
import com.zalbevan.camera.download.DownloadManager2;
import com.zalbevan.camera.download.model.DownloadInfo;
import com.zalbevan.camera.model.MaterialInfo;
import com.zalbevan.camera.modules.banner.VipActivity;
import com.zalbevan.camera.binding.recycler.BindingItemBinder;
import com.zalbevan.camera.binding.recycler.BindingViewHolder;
import com.zalbevan.camera.selection.SelectableList;
import com.zalbevan.camera.rx.RxHelper;
import com.zalbevan.camera.utility.AnimationHelper;
import com.zalbevan.camera.utility.SizeProvider;
import com.zalbevan.camera.utility.UIHelper;
import com.zalbevan.camera.vip.VipManager;
import com.dd.CircularProgressButton;
import com.zalbevan.camera.widgets.reveal.animation.RevealAnimator;
import com.taltevel.ads.FullScreenAdListener;
import com.taltevel.ads.formats.AdItem;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

import common.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class StoreFiltersFragment extends AdFragment {
    private StoreHeaderBinding binding;
    private FilterAdapter adapter;
    private FilterDownloadListener materialListener;
    private FilterGroup2 shelf;
    /**
     * Backing list shared with the adapter. It holds the materials set by showMaterialsAction plus
     * any AdItem inserted by showAtPosition, so row positions count ads too.
     */
    private List<Object> materials = new ArrayList<>();
    private Subscription loadSubscription;
    private ViewCreatedListener viewCreatedListener;
    /**
     * Running sum of vertical scroll deltas, which scrollToMaterial treats as the current scroll
     * position. It starts at 0, and this class never resets it.
     */
    private int scrollOffset;

    /**
     * Store handed to FilterDownloadListener. The DownloadInfo lives in the MaterialInfo row, so
     * putRecord only redraws the row whose url matches, and getRecord returns that row's object.
     * Before the adapter exists, or when no row has the url, putRecord does nothing and getRecord
     * returns null.
     */
    private FilterDownloadListener.DownloadStore downloadInfoListener = new FilterDownloadListener.DownloadStore() {
        @Override
        public void putRecord(String downloadUrl, DownloadInfo info) {
            if (adapter != null) {
                int pos = adapter.indexOfDownloadUrl(downloadUrl);
                if (pos >= 0) {
                    adapter.notifyItemChanged(pos);
                }
            }
        }

        @Override
        public DownloadInfo getRecord(String downloadUrl) {
            if (adapter != null) {
                int pos = adapter.indexOfDownloadUrl(downloadUrl);
                if (pos >= 0) {
                    return ((MaterialInfo) adapter.getItemAt(pos)).getDownloadInfo();
                }
            }
            return null;
        }
    };

    /**
     * The callback fires only from onCreateView, so it must be set before the view is created to
     * receive the root.
     */
    public void setViewCreatedListener(ViewCreatedListener viewCreatedListener) {
        this.viewCreatedListener = viewCreatedListener;
    }

    public interface ViewCreatedListener {
        void onViewCreated(View v);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // newInstance always stores EXTRA_SHELF, and shelf.index is dereferenced below, so this
        // argument must be present.
        shelf = getArguments().getParcelable("EXTRA_SHELF");
        // Change animations are switched off so that the frequent notifyItemChanged calls during
        // download progress redraw a row in place instead of cross-fading it.
        binding.listView.getItemAnimator().setChangeDuration(0);
        binding.listView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        Drawable space16Dp = getResources().getDrawable(R.drawable.list_item_space_16dp);
        DividerItemDecoration decoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(space16Dp);
        binding.listView.addItemDecoration(decoration);
        binding.listView.setHasFixedSize(true);
        binding.listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy is positive when scrolling down, so the sum grows as content moves up.
                scrollOffset += dy;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });

        // A listener left from an earlier call is removed first, so only one stays registered with
        // the shared manager.
        if (materialListener != null) {
            DownloadManager2.getInstance().removeListener(materialListener);
        }
        materialListener = new FilterDownloadListener(downloadInfoListener);
        DownloadManager2.getInstance().addListener(materialListener);
        loadMaterials(shelf);
        // Only the shelf with index 0 requests an ad, and only while the base class reports no ad
        // shown.
        if (shelf.index == 0 && !isAdShown()) {
            loadAd();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the receiver spans the fragment's
        // whole lifetime rather than that of its view.
        VipManager.getInstance().registerReceiver(downloadReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onActivityCreated uses this binding, so it depends on this method having run first.
        binding = DataBindingUtil.inflate(inflater, R.layout.store_filters_list, null, false);
        View v = binding.getRoot();
        if (viewCreatedListener != null) {
            viewCreatedListener.onViewCreated(v);
        }
        return v;
    }

    /**
     * Undoes the three registrations: the VIP receiver, the load subscription and the download
     * listener.
     */
    @Override
    public void onDestroy() {
        VipManager.getInstance().unregisterReceiver(downloadReceiver);
        super.onDestroy();
        disposeSubscription(loadSubscription);
        DownloadManager2.getInstance().removeListener(materialListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.store_ad_item;
    }

    @Override
    public String getSourceKey() {
        return "campaigin_store_new";
    }

    /**
     * Returns the current row count, which includes ads already inserted into the shared list.
     */
    @Override
    public int getMaxShowCount() {
        return materials.size();
    }

    /**
     * Inserts the ad directly into the shared list and rebinds. It returns false while no
     * materials are loaded. position must lie between 0 and the list size, or List.add throws.
     */
    @Override
    public boolean showAtPosition(AdItem ad, int position) {
        if (materials.size() > 0) {
            materials.add(position, ad);
            showMaterials(materials);
            return true;
        }
        return false;
    }

    @Override
    public int getSlotId() {
        return 8;
    }

    /**
     * Runs on broadcasts received through VipManager. If a material was parked by a become-VIP
     * branch and the user is now VIP, a material in state -3 is returned at once; any other state
     * starts its download with status 1 and reports it. In every case the pending slot is then
     * cleared and all rows rebind.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (pendingMaterial != null && VipManager.getInstance().isVip()) {
                DownloadInfo downloadInfo = pendingMaterial.getDownloadInfo();
                // A missing DownloadInfo counts as state 0 and takes the download branch.
                int state = downloadInfo != null ? downloadInfo.getStatus() : 0;
                if (state == -3) {
                    returnMaterial(pendingMaterial);
                } else {
                    String url = pendingMaterial.getData().description;
                    downloadInfo = DownloadManager2.getInstance().startDownload(url);
                    downloadInfo.setStatus(1);
                    pendingMaterial.setDownloadInfo(downloadInfo);
                    AnalyticsEvents.reportFilterDownload(pendingMaterial.getData(), "from_store", "todownload");
                }
            }
            // 清理
            pendingMaterial = null;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    // 通知UI更新
    private Action1<List<MaterialInfo>> showMaterialsAction = new Action1<List<MaterialInfo>>() {
        @Override
        public void call(List<MaterialInfo> materials) {
            // Copies into the fragment's own list rather than keeping the argument, because ads
            // are later inserted into that list and the adapter shares it.
            StoreFiltersFragment.this.materials.clear();
            StoreFiltersFragment.this.materials.addAll(materials);
            showMaterials(StoreFiltersFragment.this.materials);
        }
    };

    /**
     * Binds one MaterialInfo card: selection, card size, download button state, lock and VIP
     * flags, and the click handlers. A single revealAnimator serves every card this binder binds,
     * so at most one reveal runs at a time.
     */
    class StoreFilterCardBinder extends BindingItemBinder<MaterialInfo, MaterialItemBinding> {

        private int cardWidth;
        private int cardHeight;
        private AnimatorSet revealAnimator;

        private StoreFilterCardBinder() {
            cardWidth = SizeProvider.getStoreCardWidth();
            cardHeight = SizeProvider.getStoreCardHeight();
        }

        @Override
        protected int getLayoutId() {
            return R.layout.store_filter_item;
        }

        @Override
        protected int getBindingVariableId() {
            return 25;
        }

        @Override
        protected void bind(final BindingViewHolder<MaterialItemBinding> holder, MaterialInfo materialInfo) {
            // The click handlers below capture this position and selection state, so the values
            // hold only until the row is bound again.
            final int position = getPosition(holder);
            final boolean selected = adapter.isPositionSelected(position);
            final MaterialItemBinding binding = holder.getBinding();
            // Values go through the binding setters as named. The selection flag goes to setFree,
            // card width to setPosition and card height to setState. The needSeeAd result goes to
            // setLocked, and the VIP-material flag to setSelected.
            binding.setFree(selected);
            binding.setPosition(cardWidth);
            binding.setState(cardHeight);
            bindDownloadButton(materialInfo, binding.progressButton, position);
            binding.setLocked(needSeeAd(materialInfo));
            binding.setSelected(UIHelper.isVipMaterial(materialInfo.getData()));
            super.bind(holder, materialInfo);

            binding.buttonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap anywhere in the button area is forwarded to the progress button, so it
                    // gets whatever listener bindDownloadButton set. In states 1 and 3 that
                    // listener is null.
                    binding.progressButton.performClick();
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection toggles only when the animation ends. A tap made while another
                    // reveal is running is dropped, because playRevealAnimation returns early and
                    // never runs the Runnable.
                    playRevealAnimation(holder, selected, new Runnable() {
                        @Override
                        public void run() {
                            adapter.toggleSelection(position);
                        }
                    });
                }
            });
        }

        private boolean needSeeAd(MaterialInfo info) {
            return UIHelper.needSeeAd(info.getData());
        }

        final void startDownload(MaterialInfo info, final int position, String action) {
            String url = info.getData().description;
            DownloadInfo downloadInfo = DownloadManager2.getInstance().startDownload(url);
            downloadInfo.setStatus(1);
            String message = "start download:" + url + "  downloadInfo:" + downloadInfo;
            info.setDownloadInfo(downloadInfo);
            getAdapter().notifyItemChanged(position);
            AnalyticsEvents.reportFilterDownload(info.getData(), "from_store", action);
        }

        /**
         * Animates the cover image as a circle centred on the preview. When showPreview is true
         * the cover shrinks from bigRadius to 0, uncovering the preview; otherwise it grows from 0
         * back to bigRadius. For a 200 by 100 px preview the centre is (100, 50), and the radius
         * is hypot(100, 50) ≈ 111.8 minus 2dp, for example 4 px at density 2, giving about 107.8.
         */
        private void playRevealAnimation(final BindingViewHolder<MaterialItemBinding> holder, final boolean showPreview, final Runnable onEnd) {
            // While a reveal is already running, this call does nothing, and its onEnd never runs.
            if (revealAnimator != null) {
                return;
            }
            MaterialItemBinding binding = holder.getBinding();
            final ImageView coverImage = binding.coverImage;
            final ImageView previewImage = binding.previewImage;
            final TextView subtitleText = binding.subtitleText;
            int centerX = previewImage.getWidth() / 2;
            int centerY = previewImage.getHeight() / 2;
            int m = DensityUtil.dpToPx(CameraApp.getInstance(), 2);
            float bigRadius = (float) Math.hypot(centerX, centerY) - m;
            Animator showPreviewAnimator = RevealAnimator.createCircularReveal(coverImage, centerX, centerY,
                    showPreview ? bigRadius : 0, showPreview ? 0 : bigRadius);
            showPreviewAnimator
                    .setDuration(400)
                    .setInterpolator(AnimationHelper.emphasizedInterpolator);

            revealAnimator = new AnimatorSet();
            revealAnimator.playTogether(showPreviewAnimator);
            revealAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    // Clearing revealAnimator on both cancel and end is what allows the next tap
                    // to start a new reveal.
                    revealAnimator.removeListener(this);
                    revealAnimator = null;
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    // The image that must stay visible during the reveal is shown at the start.
                    // The one that ends up hidden changes only in onAnimationEnd.
                    if (showPreview) {
                        previewImage.setVisibility(View.VISIBLE);
                        subtitleText.setVisibility(View.GONE);
                    } else {
                        coverImage.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    revealAnimator.removeListener(this);
                    revealAnimator = null;
                    if (showPreview) {
                        coverImage.setVisibility(View.INVISIBLE);
                    } else {
                        previewImage.setVisibility(View.GONE);
                    }
                    if (onEnd != null) {
                        onEnd.run();
                    }
                }
            });
            revealAnimator.start();
        }

        /**
         * Maps the row's download state to the progress button, and treats a missing DownloadInfo
         * as state 0. State -3 fills the button to 100, and a tap returns the material after the
         * ad or VIP checks. States -2, -1 and 0 show 0 and start the download flow on tap. State 1
         * is indeterminate at 50 with no tap action, and state 3 shows byte progress. Any other
         * state leaves the button as it was last bound, listener included.
         */
        private void bindDownloadButton(final MaterialInfo info, CircularProgressButton progressButton, final int position) {
            final DownloadInfo downloadInfo = info.getDownloadInfo();
            if (downloadInfo != null) {
                downloadInfo.getUrl();
            }
            int state = downloadInfo != null ? downloadInfo.getStatus() : 0;
            switch (state) {
                case -3:
                    progressButton.setIndeterminateProgressMode(false);
                    progressButton.setProgress(100);
                    progressButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Clears any earlier pending material, so the VIP receiver can resume
                            // only this tap.
                            pendingMaterial = null;
                            MediaItem filter = info.getData();
                            if (UIHelper.needSeeAd(filter)) {
                                // onRewarded only redraws the row and saves the material's
                                // checksum through UIHelper; it does not return the material.
                                AdManager.showAdWithConfirm(StoreFiltersFragment.this.getContext(), 2,
                                        new FullScreenAdListener() {
                                            @Override
                                            public void onRewarded(Bundle bundle) {
                                                getAdapter().notifyItemChanged(position);
                                                UIHelper.saveHadShowAdMaterialId(filter.checksum);
                                            }
                                        }, "filter_store");
                            } else if (UIHelper.needBecomeVip(filter)) {
                                // Kept so that downloadReceiver can return it once the user is
                                // VIP.
                                pendingMaterial = info;
                                showBecomeVipDialog();
                            } else {
                                returnMaterial(info);
                            }
                        }
                    });
                    break;
                case -2:
                case -1:
                case 0:
                    progressButton.setIndeterminateProgressMode(false);
                    progressButton.setProgress(0);
                    progressButton.setOnClickListener(new DownloadClickListener(this, info, position));

                    // The toast appears each time a state -1 row is bound, including rebinds from
                    // scrolling or notifyDataSetChanged.
                    if (state == -1) {
                        Toast.makeText(CameraApp.getInstance(), R.string.download_failed_hint, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1:
                    progressButton.setIndeterminateProgressMode(true);
                    progressButton.setProgress(50);
                    progressButton.setOnClickListener(null);
                    break;
                case 3:
                    double current = downloadInfo.getSoFarBytes();
                    double max = downloadInfo.getTotalBytes();
                    // Exact progress needs both byte counts above 0: 512 of 2048 bytes gives 0.25,
                    // so 25. Otherwise the button turns indeterminate and keeps its earlier
                    // progress value.
                    if (current > 0 && max > 0) {
                        double temp = current / max;
                        int progress = (int) (temp * 100);
                        progressButton.setIndeterminateProgressMode(false);
                        progressButton.setProgress(progress);
                    } else {
                        progressButton.setIndeterminateProgressMode(true);
                    }
                    progressButton.setOnClickListener(null);
                    break;
            }
        }
    }

    /**
     * Fixes the binder, row and position a download tap applies to, then runs the flow through
     * UIHelper.performNetworkAction.
     */
    class DownloadClickListener implements View.OnClickListener {
        final StoreFilterCardBinder binder;
        final MaterialInfo info;
        final int position;

        DownloadClickListener(StoreFilterCardBinder binder, MaterialInfo info, int position) {
            this.binder = binder;
            this.info = info;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Resets pendingMaterial first, so a material left from an earlier tap cannot be
            // resumed.
            pendingMaterial = null;
            UIHelper.performNetworkAction(new DownloadAction(this));
        }
    }

    /**
     * Checks run in a fixed order: a material that needs an ad gets the ad prompt and never
     * reaches the VIP check, and only a material needing neither downloads directly.
     */
    class DownloadAction implements Runnable {
        final DownloadClickListener clickListener;

        DownloadAction(DownloadClickListener downloadClickListener) {
            clickListener = downloadClickListener;
        }

        @Override
        public void run() {
            MediaItem filter = clickListener.info.getData();
            if (UIHelper.needSeeAd(filter)) {
                AdManager.showAdWithConfirm(getContext(), 2, new DownloadAdCallback(this, filter), "filter_store");
            } else if (UIHelper.needBecomeVip(filter)) {
                pendingMaterial = clickListener.info;
                showBecomeVipDialog();
            } else {
                clickListener.binder.startDownload(clickListener.info, clickListener.position, "todownload");
            }
        }
    }

    /**
     * Static, so it holds the action as a field. On reward it starts the download tagged showad
     * and saves the checksum through UIHelper.
     */
    static class DownloadAdCallback extends FullScreenAdListener {
        final DownloadAction action;
        final MediaItem data;

        DownloadAdCallback(DownloadAction downloadAction, MediaItem filter) {
            action = downloadAction;
            data = filter;
        }

        @Override
        public void onRewarded(Bundle bundle) {
            action.clickListener.binder.startDownload(action.clickListener.info, action.clickListener.position, "showad");
            UIHelper.saveHadShowAdMaterialId(data.checksum);
        }
    }

    /**
     * The binding's setEnabled gets true when the list has no rows; before the adapter exists
     * nothing changes.
     */
    private void updateEmptyView() {
        if (adapter == null) {
            return;
        }
        binding.setEnabled(adapter.getItemCount() == 0);
    }

    /**
     * Any load in flight is disposed first, so only the latest shelf's result reaches
     * showMaterialsAction. The mapping creates one MaterialInfo per shelf item. It reuses the
     * manager's task for the item's url, or builds a new status-0 record when none exists, so
     * every loaded row has a DownloadInfo.
     */
    private void loadMaterials(final FilterGroup2 group) {
        disposeSubscription(loadSubscription);
        loadSubscription = RxHelper.subscribeAsync(
                Observable.just(group)
                        .map(new Func1<FilterGroup2, List<MaterialInfo>>() {
                            @Override
                            public List<MaterialInfo> call(FilterGroup2 gShelf) {
                                List<MaterialInfo> list = new ArrayList<>(gShelf.items.length);
                                DownloadManager2 manager = DownloadManager2.getInstance();
                                for (MediaItem filter : gShelf.items) {
                                    DownloadInfo info = manager.getTaskInfo(filter.description);
                                    if (info == null) {
                                        info = new DownloadInfo.Builder()
                                                .setUrl(filter.description)
                                                .setStatus(0)
                                                .build();
                                    }
                                    list.add(new MaterialInfo(filter, info));
                                }
                                return list;
                            }
                        }),
                showMaterialsAction);
    }

    /**
     * The shelf goes under EXTRA_SHELF, which onActivityCreated reads back and dereferences.
     */
    public static StoreFiltersFragment newInstance(FilterGroup2 shelf, boolean forResult) {
        Bundle arguments = new Bundle();
        StoreFiltersFragment fragment = new StoreFiltersFragment();
        arguments.putParcelable("EXTRA_SHELF", shelf);
        arguments.putBoolean("EXTRA_FOR_RESULT", forResult);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * The first call creates the adapter over the shared list with a selection count of 2 and
     * registers a binder for each row type. It attaches the adapter and then calls showPendingAd.
     * Later calls pass the list to setItems. If showPendingAd reaches showAtPosition, that nested
     * call takes the setItems branch, because the adapter is already attached.
     */
    private void showMaterials(List<Object> materials) {
        if (binding.listView.getAdapter() == null) {
            adapter = new FilterListAdapter(materials, 2);
            adapter.register(MaterialInfo.class, new StoreFilterCardBinder());
            adapter.register(AdItem.class, new AdAdapter());
            binding.listView.setAdapter(adapter);
            showPendingAd();
        } else {
            adapter.setItems(materials);
        }
        updateEmptyView();
    }

    public RecyclerView getRecyclerView() {
        return binding != null ? binding.listView : null;
    }

    /**
     * Material waiting for VIP status. The become-VIP branches set it; each new tap and every
     * downloadReceiver broadcast clear it.
     */
    MaterialInfo pendingMaterial = null;

    /**
     * Reports the selection, then finishes the host activity with RESULT_OK and an intent carrying
     * the material, its local path, name and url. The fragment must be attached, because
     * getActivity() is dereferenced twice.
     */
    private void returnMaterial(MaterialInfo info) {
        MediaItem data = info.getData();
        AnalyticsEvents.reportSelFilter(data, "from_store");

        // The record made when the download started carries no path, so the file is looked up by
        // its url.
        String localPath = DownloadManager2.getInstance().getFilePath(data.description);
        Intent result = new Intent();
        result.putExtra("EXTRA_FILTER_MATERIAL", data);
        result.putExtra("EXTRA_FILTER_LOCAL_PATH", localPath);
        result.putExtra("EXTRA_FILTER_NAME", data.name);
        result.putExtra("EXTRA_FILTER_DOWNLOAD_URL", data.description);

        getActivity().setResult(Activity.RESULT_OK, result);
        getActivity().finish();
        String message = "setResult() name:" + data.name + " downloadUrl:" + data.description + "  localPath:" + localPath;
    }

    /**
     * The positive button reports choice 1 and opens VipActivity; the negative one only reports
     * choice 2. pendingMaterial stays set either way until the next tap or broadcast.
     */
    public final void showBecomeVipDialog() {
        UIHelper.showDialog(getActivity(), null, getString(R.string.filter_become_vip_for_download),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AnalyticsEvents.reportBecomeVipDialog("store_filter", 1);
                        VipActivity.start(getActivity(), "sourceFilterStore");
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AnalyticsEvents.reportBecomeVipDialog("store_filter", 2);
                    }
                });
    }

    public void onMaterialClicked(String materialId) {
        // Rows are matched by their material's checksum. With no adapter, or with no matching row,
        // a toast is shown.
        MaterialInfo info = adapter != null ? adapter.findMaterialById(materialId) : null;
        if (info != null) {
            DownloadInfo downloadInfo = info.getDownloadInfo();
            boolean needSeeAd = UIHelper.needSeeAd(info.getData());
            // Returns straight away only for state -3 with no ad required. Otherwise the card is
            // scrolled into view so the user can act on it.
            if (downloadInfo != null && downloadInfo.getStatus() == -3 && !needSeeAd) {
                returnMaterial(info);
            } else {
                scrollToMaterial(materialId);
            }
        } else {
            Toast.makeText(CameraApp.getInstance(), "未找到相应Material", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Scrolls by the distance between the target's computed offset and the tracked scroll. An
     * offset of 996 with scrollOffset 400 scrolls down 596 px, and a negative result scrolls up.
     * An unknown id or a missing adapter does nothing.
     */
    public void scrollToMaterial(String materialId) {
        if (adapter != null) {
            int pos = adapter.indexOfMaterialId(materialId);
            if (pos >= 0) {
                int offset = adapter.getItemOffset(pos);
                int move = offset - scrollOffset;
                binding.listView.smoothScrollBy(0, move);
            }
        }
    }

    /**
     * SelectableList with lookups over mixed rows. Each search skips AdItem rows and returns the
     * first match.
     */
    abstract class FilterAdapter extends SelectableList {
        private int itemSpacing;
        private int itemHeight;

        public FilterAdapter(List<?> items, int maxSelectionCount) {
            super(items, maxSelectionCount);
            // itemHeight stays 0 until onViewAttachedToWindow measures a row.
            itemSpacing = DensityUtil.dpToPx(CameraApp.getInstance(), 16);
        }

        /**
         * Treats every row as having the last measured height. With spacing 32 px (16dp at density
         * 2) and height 300, position 3 gives 3 × 332 = 996. Until a row is measured only the
         * spacing counts.
         */
        public int getItemOffset(int position) {
            return position * (itemSpacing + itemHeight);
        }

        public int indexOfMaterialId(String materialId) {
            int count = getItemCount();
            for (int i = 0; i < count; i++) {
                Object obj = getItemAt(i);
                if (obj instanceof MaterialInfo) {
                    if (TextUtils.equals(((MaterialInfo) obj).getData().checksum, materialId)) {
                        return i;
                    }
                }
            }
            return -1;
        }

        public int indexOfDownloadUrl(String downloadUrl) {
            int count = getItemCount();
            for (int i = 0; i < count; i++) {
                Object obj = getItemAt(i);
                if (obj instanceof MaterialInfo) {
                    if (TextUtils.equals(((MaterialInfo) obj).getData().description, downloadUrl)) {
                        return i;
                    }
                }
            }
            return -1;
        }

        public MaterialInfo findMaterialById(String materialId) {
            int count = getItemCount();
            for (int i = 0; i < count; i++) {
                Object obj = getItemAt(i);
                if (obj instanceof MaterialInfo) {
                    MaterialInfo m = (MaterialInfo) obj;
                    if (TextUtils.equals(m.getData().checksum, materialId)) {
                        return m;
                    }
                }
            }
            return null;
        }

        @Override
        public void onViewAttachedToWindow(final RecyclerView.ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            // A row at position 0, or a holder with no position, never updates itemHeight. Other
            // rows store their height through UIHelper.onViewPreDrawCallback, and the last one to
            // run sets the value.
            int position = holder != null ? holder.getAdapterPosition() : -1;
            if (position > 0) {
                UIHelper.onViewPreDrawCallback(holder.itemView, new Runnable() {
                    @Override
                    public void run() {
                        itemHeight = holder.itemView.getHeight();
                    }
                });
            }
        }
    }

    class FilterListAdapter extends FilterAdapter {
        FilterListAdapter(List<?> items, int maxSelectionCount) {
            super(items, maxSelectionCount);
        }

        /**
         * Every position can be selected; the limit on how many comes from the count passed to the
         * constructor.
         */
        @Override
        public boolean canSelect(int position) {
            return true;
        }
    }
}
