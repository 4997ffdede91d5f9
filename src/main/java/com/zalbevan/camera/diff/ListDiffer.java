/*
 * Applies a new list to a MultiTypeAdapter. The easy cases, no old list or a null new list, are
 * handled at once. Otherwise DiffUtil compares the old and new lists inside an Observable passed
 * to RxHelper.subscribeAsync(), and the result is applied by assigning the new list and then
 * dispatching the updates. The version counter, shared between submitList() and its callbacks,
 * drops a result when a newer list was submitted before it arrived.
 */
package com.zalbevan.camera.diff;

import android.util.Pair;

import androidx.recyclerview.widget.DiffUtil;

import com.zalbevan.camera.multitype.MultiTypeAdapter;
import com.zalbevan.camera.rx.RxHelper;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

import java.util.List;

/**
 * 异步化的分发元素
 */
public class ListDiffer {

    /**
     * {@link #submitList(List)}版本号
     */
    private int version = 0;
    /**
     * Both the source of the old list and the target that receives the new list and its change
     * events.
     */
    private MultiTypeAdapter adapter;

    /**
     * Decides item identity and content equality for the diff.
     */
    private DiffCallback itemCallback;

    public ListDiffer(MultiTypeAdapter adapter, DiffCallback itemCallback) {
        this.adapter = adapter;
        this.itemCallback = itemCallback;
    }

    public void submitList(final List<?> newItems) {
        // Incremented before anything else, so a diff still in flight from an earlier call sees a
        // mismatch and is discarded.
        version++;

        // This is the adapter's own list reference, not a copy.
        final List<?> oldItems = adapter.getItems();

        if (oldItems == null) {
            // fast simple first insert
            if (newItems == null) {
                return;
            }

            // First fill: the list is assigned without copying and the whole set is refreshed.
            adapter.assignItems(newItems);
            adapter.notifyDataSetChanged();
            return;
        }

        if (newItems == null) {
            //fast simple remove all
            int countRemoved = oldItems.size();
            adapter.assignItems(null);
            adapter.notifyItemRangeRemoved(0, countRemoved);
            return;
        }

        // Captured for the callback; if list A is submitted (version 1) and then list B (version
        // 2) before A's diff returns, A's result sees 1 != 2 and is ignored.
        final int currentVersion = version;
        RxHelper.subscribeAsync(Observable.just(new Pair<List<?>, List<?>>(oldItems, newItems))
                .map(new Func1<Pair<List<?>, List<?>>, DiffUtil.DiffResult>() {

                    @Override
                    public DiffUtil.DiffResult call(Pair<List<?>, List<?>> pair) {
                        final List<?> oldList = pair.first;
                        final List<?> newList = pair.second;

                        return DiffUtil.calculateDiff(new DiffUtil.Callback() {
                            @Override
                            public int getOldListSize() {
                                return oldList.size();
                            }

                            @Override
                            public int getNewListSize() {
                                return newList.size();
                            }

                            @Override
                            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                                final Object oldItem = oldList.get(oldItemPosition);
                                final Object newItem = newList.get(newItemPosition);
                                return itemCallback.areContentsTheSame(oldItem, newItem);
                            }

                            @Override
                            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                                final Object oldItem = oldList.get(oldItemPosition);
                                final Object newItem = newList.get(newItemPosition);
                                return itemCallback.areItemsTheSame(oldItem, newItem);
                            }
                        });
                    }
                })

        , new Action1<DiffUtil.DiffResult>() {
                    @Override
                    public void call(DiffUtil.DiffResult diffResult) {
                        if (currentVersion != version) {
                            // 后面有新的数据到来,取消这一次的结果
                            return;
                        }
                        // 分发元素
                        adapter.assignItems(newItems);
                        diffResult.dispatchUpdatesTo(adapter);
                    }
                });
    }

    /**
     * areItemsTheSame() decides whether two entries are the same item, and areContentsTheSame() is
     * asked only for pairs already judged the same item, with false giving a change notification.
     */
    public interface DiffCallback {

        boolean areItemsTheSame(Object oldItem, Object newItem);

        boolean areContentsTheSame(Object oldItem, Object newItem);

    }
}
