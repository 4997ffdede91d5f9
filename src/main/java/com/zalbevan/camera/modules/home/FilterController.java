/*
 * Drives the filter picker panel. It keeps its own list of MediaItem filters, the index of the
 * selected row, and two checksums: the applied filter and the pending one. createView inflates the
 * panel once and wires a seek bar whose value is stored in FilterStore under the applied filter's
 * id. Choices, lock states, strength changes and messages go out through FilterListener. Download
 * callbacks from DownloadManager2 refresh the rows and re-send onFilterApplied when the finished
 * download belongs to the applied filter. The rewarded ad callbacks unlock the selected filter.
 * release() is needed to detach from DownloadManager2 and save strengths; after it, ad callbacks
 * do nothing.
 */
package com.zalbevan.camera.modules.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.zalbevan.camera.CameraApp;
import com.zalbevan.camera.R;
import com.zalbevan.camera.ad.AdManager;
import com.zalbevan.camera.analytics.AnalyticsEvents;
import com.zalbevan.camera.multitype.MultiTypeAdapter;
import com.zalbevan.camera.base.Edge;
import com.zalbevan.camera.binding.recycler.BindingItemBinder;
import com.zalbevan.camera.binding.recycler.BindingViewHolder;
import com.zalbevan.camera.media.MediaItem;
import com.zalbevan.camera.databinding.ScrollRecyclerBinding;
import com.zalbevan.camera.databinding.ToggleListBinding;
import com.zalbevan.camera.download.DownloadCallback;
import com.zalbevan.camera.download.DownloadManager2;
import com.zalbevan.camera.download.DownloadTask;
import com.zalbevan.camera.modules.home.decoration.EdgeSpacingDecoration;
import com.zalbevan.camera.utility.UIHelper;
import com.taltevel.ads.FullScreenAdListener;

import common.base.app.AppContext;
import common.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class FilterController implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private Context context;
    private ScrollRecyclerBinding binding;
    private MultiTypeAdapter adapter;
    private List<MediaItem> filters = new ArrayList<>();
    /**
     * Starts at -1. scrollToSelected moves it to the row of appliedFilterId, and the ad and
     * adjacency code read the filter at this position.
     */
    private int selectedIndex = -1;
    /**
     * Drives the seek bar, the highlighted row and the strength key. It changes only through
     * setAppliedFilterId.
     */
    private String appliedFilterId = "Original";
    /**
     * Set by selectFilter and setPendingFilterId; getPendingFilter resolves it against the current
     * list.
     */
    private String pendingFilterId = "Original";
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by release(); the ad callbacks check it because they can arrive after the panel is gone.
     */
    private boolean released = false;
    private FilterListener listener;
    /**
     * Receives the results of showAdForFilter.
     */
    private FullScreenAdListener adListener = new FullScreenAdListener() {
        @Override
        public void onAdFailedToLoad(String tag) {
            super.onAdFailedToLoad(tag);

            // 页面已经被销毁
            if (released) {
                return;
            }
            listener.onMessage(AppContext.get().getString(
                    R.string.download_forbid_hint));
        }

        @Override
        public void onRewarded(Bundle bundle) {
            super.onRewarded(bundle);
            // 页面已经被销毁
            if (released) {
                return;
            }
            // Takes the filter at selectedIndex, the one showAdForFilter reported, not one looked
            // up by id.
            MediaItem filter = filters.get(selectedIndex);
            // 记录一下用户已经在看了一次广告了
            UIHelper.saveHadShowAdMaterialId(filter.checksum);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (binding != null) {
                // The editing flag mirrors whether this filter still needs an ad after the record
                // above was saved.
                binding.setEditing(UIHelper.needSeeAd(filter));
            }
            // 不再需要广告时通知解锁
            if (!UIHelper.needSeeAd(filter)) {
                listener.onAdUnlocked();
            }
        }
    };

    public interface FilterListener {
        void onMessage(String message);

        void onStrengthChanged(float value);

        void onFilterChanged(String filterName, Edge edge);

        void onCloseClicked();

        void onFilterLocked(MediaItem filter);

        void onFilterApplied(MediaItem filter);

        void onAdUnlocked();
    }

    /**
     * Holds the description strings of rows that bind saw downloading. Download callbacks act only
     * on ids in this list.
     */
    public List<String> downloadingIds = new ArrayList<>();
    private DownloadCallback downloadListener = new DownloadCallback() {

        // 下载成功
        @Override
        protected void onCompleted(DownloadTask task) {
            super.onCompleted(task);
            // The task URL is compared with each filter's description, which is the string passed
            // to startDownload in selectFilter.
            final String id = task.getUrl();
            if (downloadingIds.contains(id)) {
                downloadingIds.remove(id);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                // Re-sends onFilterApplied only when the finished download belongs to the applied
                // filter, so the listener can use the downloaded asset.
                for (final MediaItem filter : filters) {
                    if (TextUtils.equals(filter.description, id)
                            && TextUtils.equals(appliedFilterId, filter.checksum)) {
                        listener.onFilterApplied(filter);
                        break;
                    }
                }
            }
        }

        // 下载失败
        @Override
        protected void onError(DownloadTask task,
                               Throwable throwable) {
            super.onError(task, throwable);
            final String id = task.getUrl();
            if (downloadingIds.contains(id)) {
                downloadingIds.remove(id);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Registers the download callback at once; release() is the matching removal.
     */
    public FilterController(Context context, FilterListener listener) {
        this.context = context;
        this.listener = listener;
        DownloadManager2.getInstance().addListener(downloadListener);
    }

    /**
     * Saves the strengths of all filters in FilterStore, not only this panel's, and then blocks
     * further ad callbacks.
     */
    public void release() {
        DownloadManager2.getInstance().removeListener(downloadListener);
        FilterStore.getInstance().saveStrengths();
        released = true;
    }

    /**
     * Without a network connection it shows the error message and no ad. Otherwise the outcome
     * comes back through adListener.
     */
    public void showAdForFilter(String adId) {
        if (!DensityUtil.isNetworkAvailable(CameraApp.getInstance())) {
            listener.onMessage(context.getString(R.string.network_error));
            return;
        }
        // 记录看广告的事件
        MediaItem filter = filters.get(selectedIndex);
        AnalyticsEvents.reportFilterDownload(filter, adId, "showad");
        AdManager.showAdOrConfirm(context, 3, adListener, "filter",
                false, false);
    }

    /**
     * Scans the list in order and returns the first match. A null or empty checksum returns null
     * without scanning.
     */
    @Nullable
    public MediaItem findFilterById(String checkSum) {
        if (filters != null && !TextUtils.isEmpty(checkSum)) {
            for (final MediaItem filter : filters) {
                if (checkSum.equals(filter.checksum)) {
                    return filter;
                }
            }
        }
        return null;
    }

    @Nullable
    public MediaItem findFilterByName(String filterName) {
        if (filters != null && !TextUtils.isEmpty(filterName)) {
            for (final MediaItem filter : filters) {
                if (filterName.equals(filter.name)) {
                    return filter;
                }
            }
        }
        return null;
    }

    public ScrollRecyclerBinding getBinding() {
        return binding;
    }

    /**
     * On later calls it reuses the binding and only refreshes the rows, so the adapter and
     * listeners are created once.
     */
    public View createView() {
        if (binding != null) {
            adapter.notifyDataSetChanged();
            return binding.getRoot();
        }
        binding = (ScrollRecyclerBinding) DataBindingUtil.inflate(
                LayoutInflater.from(context), R.layout.filter_layout, null, false);
        binding.actionIcon.setOnClickListener(this);

        // 滤镜强度seekbar
        final int strength = FilterStore.getInstance().getStrength(appliedFilterId);
        // The listener is attached after this setProgress, so the initial value does not reach
        // onProgressChanged.
        binding.progressSeekBar.setProgress(strength);
        binding.labelView.setText(String.valueOf(strength));
        binding.progressSeekBar.setOnSeekBarChangeListener(this);

        // 滤镜列表
        adapter = new MultiTypeAdapter(filters);
        adapter.register(MediaItem.class, new FilterAdapter());
        binding.scrollList.addItemDecoration(new EdgeSpacingDecoration());
        binding.scrollList.setAdapter(adapter);
        // Row 0 is already the start position. Other rows are scrolled to 200 ms later on the main
        // thread, after this method has returned the view.
        if (selectedIndex > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        binding.scrollList.scrollToPosition(selectedIndex);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 200);
        }
        // Returning true consumes every touch that reaches the root, so touches inside the panel
        // do not pass to views beneath it.
        binding.getRoot().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        return binding.getRoot();
    }

    /**
     * Wraps at both ends. With 5 filters, RIGHT from index 4 gives 0 and LEFT from 0 gives 4. From
     * -1, RIGHT gives 0. An empty list gives null.
     */
    public MediaItem getAdjacentFilter(Edge edge) {
        int index = selectedIndex + (edge == Edge.RIGHT ? 1 : -1);
        if (filters != null && filters.size() > 0) {
            if (index < 0) {
                index = filters.size() - 1;
            } else if (index >= filters.size()) {
                index = 0;
            }
            return filters.get(index);
        }
        return null;
    }

    public MediaItem getPendingFilter() {
        return findFilterById(pendingFilterId);
    }

    @Override
    public void onClick(View v) {
        if (binding != null && v == binding.actionIcon) {
            listener.onCloseClicked();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // FilterStore clamps the value to 0..100, and the listener receives a fraction, so 80
        // becomes 0.8f. setProgress in setAppliedFilterId also triggers this when the value
        // changes, writing the same strength back.
        FilterStore.getInstance().setStrength(appliedFilterId, seekBar.getProgress());
        listener.onStrengthChanged(seekBar.getProgress() * 0.01f);
        binding.labelView.setText(String.valueOf(progress));
    }

    public MediaItem getAppliedFilter() {
        return findFilterById(appliedFilterId);
    }

    /**
     * Falls back to "Original" when the applied id matches no filter in the list.
     */
    public String getAppliedFilterName() {
        final MediaItem filter = findFilterById(appliedFilterId);
        return filter == null ? "Original" : filter.name;
    }

    public boolean needSeeAd() {
        return UIHelper.needSeeAd(getAppliedFilter());
    }

    public boolean needBecomeVip() {
        return UIHelper.needBecomeVip(getAppliedFilter());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public void notifyAdapterChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Locked filters are only handed to onFilterLocked. Other filters start downloading if needed,
     * are added when missing, and are reported. appliedFilterId is not changed here.
     */
    public void selectFilter(MediaItem filter) {
        // 锁定的滤镜交给监听处理
        if (UIHelper.needShowFilterLock(filter) && listener != null) {
            listener.onFilterLocked(filter);
            return;
        }
        // 对于待下载的，在此先下载
        if (!UIHelper.hasDownloaded(filter.description)
                && !DownloadManager2.getInstance().isDownloading(filter.description)) {
            DownloadManager2.getInstance().startDownload(filter.description);
        }
        // Matching by checksum avoids a second row for a filter already in the list.
        if (findFilterById(filter.checksum) == null) {
            // 加入
            filters.add(filter);
            adapter.setItems(filters);
        }
        // A row at or before the current selection counts as LEFT. For example, with selectedIndex
        // 3, rows 1 and 3 give LEFT and row 5 gives RIGHT.
        Edge edge = Edge.RIGHT;
        int index = filters.indexOf(filter);
        if (index >= 0 && index <= selectedIndex) {
            edge = Edge.LEFT;
        }
        listener.onFilterChanged(filter.name, edge);
        // The pending id is set between the two listener calls, so it still holds the old value
        // during onFilterChanged.
        pendingFilterId = filter.checksum;
        listener.onFilterApplied(filter);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Copies the items into the controller's own list.
     */
    public void setFilters(List<MediaItem> filters) {
        this.filters.clear();
        // 第一个设成隐藏
        if (!filters.isEmpty()) {
            // This changes the caller's first item object itself, not a copy.
            filters.get(0).hidden = true;
        }
        this.filters.addAll(filters);
        if (adapter != null) {
            adapter.setItems(this.filters);
        }
        // The new list can move the applied filter, so its index is recomputed.
        scrollToSelected();
    }

    public void setPendingFilterId(String checkSum) {
        pendingFilterId = checkSum;
    }

    /**
     * Reloads the seek bar and label with the new filter's stored strength, 80 if none is stored.
     * The strength controls are hidden while the applied filter is "Original".
     */
    public void setAppliedFilterId(String checkSum) {
        appliedFilterId = checkSum;
        if (binding != null) {
            final int strength = FilterStore.getInstance().getStrength(appliedFilterId);
            binding.progressSeekBar.setProgress(strength);
            binding.labelView.setText(String.valueOf(strength));
            binding.controlGroup.setVisibility(
                    TextUtils.equals(appliedFilterId, "Original") ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Recomputes only when selectedIndex is out of range or points at a filter other than the
     * applied one. An applied filter not in the list falls back to row 0. For example, with the
     * applied filter at row 4 and selectedIndex -1, it becomes 4 and scrolls there.
     */
    public void scrollToSelected() {
        if (selectedIndex < 0 || selectedIndex >= filters.size()
                || !TextUtils.equals(appliedFilterId, filters.get(selectedIndex).checksum)) {
            int index = 0;
            for (int i = 0; i < filters.size(); ++i) {
                final MediaItem filter = filters.get(i);
                if (TextUtils.equals(appliedFilterId, filter.checksum)) {
                    index = i;
                    break;
                }
            }
            if (selectedIndex != index) {
                selectedIndex = index;
                if (binding != null) {
                    try {
                        binding.scrollList.scrollToPosition(selectedIndex);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Binds each row's selected, locked, ad, VIP, downloaded and downloading flags before the item
     * itself is bound.
     */
    private class FilterAdapter extends BindingItemBinder<MediaItem, ToggleListBinding> {
        @Override
        protected int getLayoutId() {
            return R.layout.filter_item;
        }

        @Override
        protected int getBindingVariableId() {
            // 数据绑定变量id
            return 37;
        }

        @Override
        protected void bind(BindingViewHolder<ToggleListBinding> holder,
                                final MediaItem item) {
            final boolean selected = TextUtils.equals(item.checksum, appliedFilterId);
            holder.getBinding().setSelected(selected);
            holder.getBinding().setLocked(UIHelper.needShowFilterLock(item));
            holder.getBinding().setNeedAd(UIHelper.needSeeAd(item));
            holder.getBinding().setVip(UIHelper.isVipMaterial(item));
            holder.getBinding().setDownloaded(UIHelper.hasDownloaded(item.description));
            final boolean isDownloading =
                    DownloadManager2.getInstance().isDownloading(item.description);
            // Recording the id here lets the download callbacks refresh this row when the download
            // ends.
            if (isDownloading) {
                downloadingIds.add(item.description);
            }
            holder.getBinding().setDownloading(isDownloading);
            super.bind(holder, item);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row of the applied filter does nothing.
                    if (TextUtils.equals(item.checksum, appliedFilterId)) {
                        return;
                    }
                    selectFilter(item);
                }
            });
        }
    }
}
