/*
 * Shows the device's media folders as a two-column grid of album tiles. FolderListLoader's live
 * data goes through Resource.dispatch into showAlbums. On the first data, showAlbums builds the
 * SelectableList adapter and the drag-select wiring; after that it only swaps the items. A tap on
 * a tile opens the album through OnAlbumClickListener. A long press starts a support action mode
 * and a drag selection, and from then on taps toggle selection while the action-mode title shows
 * the count. Choosing delete asks for confirmation, then deleteMedia removes every media item of
 * the chosen albums behind a progress dialog and closes the action mode when the stream ends.
 */
package com.zalbevan.camera.modules.gallery;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.michaelflisar.dragselectrecyclerview.DragSelectTouchListener;
import com.michaelflisar.dragselectrecyclerview.DragSelectionProcessor;

import com.zalbevan.camera.CameraApp;
import com.zalbevan.camera.R;
import com.zalbevan.camera.base.BaseDialogFragment;
import com.zalbevan.camera.base.ResourceObserver;
import com.zalbevan.camera.binding.recycler.BindingItemBinder;
import com.zalbevan.camera.binding.recycler.BindingViewHolder;
import com.zalbevan.camera.selection.SelectableList;
import com.zalbevan.camera.selection.SelectionMode;
import com.zalbevan.camera.resource.Resource;
import com.zalbevan.camera.databinding.GalleryAlbumItemBinding;
import com.zalbevan.camera.databinding.RecyclerLoadingBinding;
import com.zalbevan.camera.modules.gallery.data.FolderListLoader;
import com.zalbevan.camera.modules.gallery.model.FolderInfo;
import com.zalbevan.camera.modules.gallery.model.MediaInfo;
import com.zalbevan.camera.modules.home.HomeActivity;
import com.zalbevan.camera.rx.EmptyAction;
import com.zalbevan.camera.rx.EmptyErrorAction;
import com.zalbevan.camera.rx.RxHelper;
import com.zalbevan.camera.utility.Pair2;
import com.zalbevan.camera.widgets.GridSpacingDecoration;
import com.zalbevan.camera.widgets.LoadingLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import common.util.DensityUtil;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class AlbumsFragment extends BaseDialogFragment {
    private RecyclerLoadingBinding binding;
    /**
     * Set on the first long press and cleared in onDestroyActionMode. Whether it is null decides
     * if a tap opens an album or toggles selection.
     */
    private ActionMode actionMode;
    /**
     * Created together with selectionTracker in the first showAlbums call. The long-press handler
     * calls startDragSelection on it, so long presses rely on data having arrived.
     */
    protected DragSelectTouchListener selectionTouchListener;
    protected DragSelectionProcessor selectionTracker;
    /**
     * Built once in showAlbums. Later loads reuse it through setItems2 instead of replacing the
     * RecyclerView adapter.
     */
    private SelectableList adapter;
    private OnAlbumClickListener albumClickListener;
    /**
     * Assigned by deleteMedia before subscribing, so the per-item callback can update its message.
     * The error and completion callbacks dismiss it.
     */
    private ProgressDialog progressDialog;
    protected ActionMode.Callback actionModeCallback = new ActionMode.Callback() {

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return true;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.album_multi_select_menu, menu);
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Delete does nothing when zero albums are selected, so the confirmation dialog only
            // appears when there is something to delete.
            final int selectedCount = adapter.getSelectedCount();
            switch (item.getItemId()) {
                case R.id.menu_item_delete:
                    if (selectedCount > 0) {
                        List<FolderInfo> items = adapter.getSelectedItems();
                        showDeleteConfirmDialog(getString(R.string.photos_confirm_delete_message), items);
                    }
                    break;
                default:
                    break;
            }
            // Returning true for every item, including unknown ids, reports the click as handled.
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Runs however the mode ends (back, the done button or finish()). The selection is
            // cleared and actionMode nulled here, which makes taps open albums again.
            adapter.clearSelection();
            actionMode = null;
        }
    };

    public static AlbumsFragment newInstance() {
        // An empty argument bundle; the fragment reads no arguments.
        Bundle args = new Bundle();
        AlbumsFragment fragment = new AlbumsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // Deletes every media item of the given albums, showing "done/total" progress.
    private void deleteMedia(final List<FolderInfo> folders) {
        // Filled in by the first map step before any deletion is emitted, so the progress
        // denominator is the media count across all chosen albums.
        final AtomicInteger total = new AtomicInteger(0);
        progressDialog = showProgress(null);
        // counts.first counts successful deletions and counts.second failed ones. Example: 3 succeeded, 1
        // failed, 10 in total gives the delete label followed by "... 4/10".
        final Pair2<Integer, Integer> counts = new Pair2<>(0, 0);
        // The source flattens the chosen albums into one media list, emits each item, and maps it
        // to the boolean result of deleting it. Each result goes to the next callback, and the
        // stream ends in either the error or the completion callback.
        RxHelper.subscribeAsyncWithCompletion(Observable.just(folders)
                .map(new Func1<List<FolderInfo>, List<MediaInfo>>() {

                    @Override
                    public List<MediaInfo> call(List<FolderInfo> folders) {
                        List<MediaInfo> allItems = new ArrayList<>();
                        final int size = folders.size();
                        for (int i = 0; i < size; i++) {
                            FolderInfo info = folders.get(i);
                            // Each album contributes its whole media list. If two albums listed
                            // the same item, it would be emitted twice.
                            allItems.addAll(info.getMediaList());
                        }
                        total.set(allItems.size());
                        return allItems;
                    }
                })
                .flatMap(new Func1<List<MediaInfo>, Observable<MediaInfo>>() {

                    @Override
                    public Observable<MediaInfo> call(List<MediaInfo> mediaInfos) {
                        return Observable.from(mediaInfos);
                    }
                })
                .map(new Func1<MediaInfo, Boolean>() {
                    @Override
                    public Boolean call(MediaInfo info) {
                        // A false result is counted as a failure but does not stop the stream.
                        // Only a thrown exception ends it through the error callback.
                        return MediaLoader.getInstance().deleteMedia(info.getId(), info.getType());
                    }
                }), new Action1<Boolean>() {

                    @Override
                    public void call(Boolean success) {
                        if (success) {
                            counts.first = counts.first + 1;
                        } else {
                            counts.second = counts.second + 1;
                        }
                        // Successes and failures both advance the processed count. String.valueOf
                        // on the AtomicInteger prints its current value, for example "... 7/12"
                        // after 5 successes and 2 failures.
                        String text = getString(R.string.delete) + "... " + (counts.second + counts.first) +
                                "/" + String.valueOf(total);
                        progressDialog.setMessage(text);
                    }
                }, new EmptyErrorAction() {

                    @Override
                    public void call(Throwable e) {
                        final String text = "onError:" + e.getMessage();
                        // After an error no further items are deleted. The dialog closes, the
                        // exception message is shown as a toast, and selection mode ends.
                        dismissProgress(progressDialog);
                        Toast.makeText(CameraApp.getInstance(),
                                e.getMessage(), Toast.LENGTH_SHORT).show();
                        actionMode.finish();
                        adapter.clearSelection();
                    }
                }, new EmptyAction() {

                    @Override
                    public void call() {
                        // Normal end: the dialog is dismissed and selection mode ends. The
                        // loader's observer then receives any refreshed album list.
                        dismissProgress(progressDialog);
                        actionMode.finish();
                        adapter.clearSelection();
                    }
                });
    }

    private AlertDialog showDeleteConfirmDialog(String message,
                                                final List<FolderInfo> albums) {
        // The dialog is shown right away and also returned.
        AlertDialog dlg = new AlertDialog.Builder(getContext())
                .setMessage(message)
                .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Deletion starts only from OK. Cancel has a null listener, so it
                                // just closes the dialog and keeps the selection.
                                deleteMedia(albums);
                            }
                        })
                .setNegativeButton(android.R.string.cancel, null).create();
        dlg.show();
        return dlg;
    }

    public void setAlbumClickListener(OnAlbumClickListener albumClickListener) {
        this.albumClickListener = albumClickListener;
    }

    /**
     * Needs binding from onCreateView and the layout manager from onActivityCreated. The first
     * call sets up the adapter and drag selection; later calls only update the items.
     */
    public void showAlbums(List<FolderInfo> albums) {
        if (null == binding.listView.getAdapter()) {
            adapter = new SelectableList(albums, 1, SelectionMode.Multiple) {

                @Override
                public boolean areItemsTheSame(Object oldItem, Object newItem) {
                    if (oldItem instanceof FolderInfo && newItem instanceof FolderInfo) {
                        return TextUtils.equals(((FolderInfo) oldItem).getAbsolutePath(),
                                ((FolderInfo) newItem).getAbsolutePath());
                    }
                    return false;
                }

                @Override
                public boolean areContentsTheSame(Object oldItem, Object newItem) {
                    if (oldItem instanceof FolderInfo && newItem instanceof FolderInfo) {
                        FolderInfo info1 = (FolderInfo) oldItem;
                        FolderInfo info2 = (FolderInfo) newItem;
                        // A tile is redrawn only when its path or item count differs. For example,
                        // the same folder going from 12 to 11 items after a deletion counts as a
                        // change.
                        return TextUtils.equals(info1.getAbsolutePath(), info2.getAbsolutePath()) &&
                                info1.getCount() == info2.getCount();
                    }
                    return false;
                }

                @Override
                public boolean canSelect(int position) {
                    // Every album position may be selected.
                    return true;
                }
            };
            adapter.register(FolderInfo.class, new AlbumAdapter());
            binding.listView.setAdapter(adapter);
            // The processor turns a drag over positions into range updates on the adapter. In
            // FirstItemDependent mode, the state applied to the dragged range follows the first
            // touched item.
            selectionTracker = new DragSelectionProcessor(new DragSelectionProcessor.ISelectionHandler() {
                @Override
                public void updateSelection(int firstSelected, int lastSelected, boolean selected, boolean isTemp) {
                    // isTemp is ignored, so each intermediate range of a drag is applied at once
                    // and the title counts along.
                    adapter.setRangeSelected(firstSelected, lastSelected, selected);
                    updateActionModeTitle();
                }

                @Override
                public boolean isSelected(int position) {
                    return adapter.isPositionSelected(position);
                }

                @Override
                public HashSet<Integer> getSelection() {
                    return adapter.getSelectedPositions();
                }
            }).withMode(DragSelectionProcessor.Mode.FirstItemDependent);

            // Attached once to the list, so drags are tracked for every tile.
            selectionTouchListener = new DragSelectTouchListener().withSelectListener(selectionTracker);
            binding.listView.addOnItemTouchListener(selectionTouchListener);
        } else {
            adapter.setItems2(albums);
        }
    }

    protected void updateActionModeTitle() {
        // Either may be null: actionMode before the first long press, adapter before the first
        // data.
        if (null != actionMode && null != adapter) {
            final int count = adapter.getSelectedCount();
            actionMode.setTitle(String.valueOf(count));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Spacing is built for 2 columns to match the GridLayoutManager's span count below.
        int spacing = DensityUtil.getDimensionPixelSize(getContext(), R.dimen.albums_grid_item_space);
        RecyclerView.ItemDecoration decoration = new GridSpacingDecoration(2, spacing, false);
        binding.listView.addItemDecoration(decoration);

        RecyclerView.LayoutManager manager = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
        binding.listView.setLayoutManager(manager);
        // A zero change duration stops selection rebinds from cross-fading.
        binding.listView.getItemAnimator().setChangeDuration(0);
        // Observes with this fragment as lifecycle owner, after the grid is configured, so the
        // first data lands in a laid-out list.
        FolderListLoader.getInstance().observe(AlbumsFragment.this, new Observer<Resource<List<FolderInfo>>>() {
            @Override
            public void onChanged(Resource<List<FolderInfo>> listResource) {
                Resource.dispatch(listResource, new ResourceObserver<List<FolderInfo>>(binding.loadingLayout) {
                    @Override
                    public boolean isEmpty(List<FolderInfo> folderInfos) {
                        // Both null and zero-size lists count as empty for the loading layout.
                        return null == folderInfos || folderInfos.size() == 0;
                    }

                    @Override
                    public void onData(List<FolderInfo> folderInfos) {
                        showAlbums(folderInfos);
                    }
                });
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent. The binding is kept for onActivityCreated and showAlbums.
        binding = DataBindingUtil.inflate(inflater, R.layout.albums_list, null, false);
        binding.loadingLayout.setEmptyListener(new LoadingLayout.ViewShownListener() {
            @Override
            public void onViewShown(View view) {
                // empty_image is looked up in the empty view. Tapping it brings HomeActivity
                // forward, reusing it if it is already on top, and finishes this activity.
                View goCapture = view.findViewById(R.id.empty_image);
                if (null != goCapture) {
                    goCapture.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Activity activity = getActivity();
                            if (null != activity) {
                                Intent intent = new Intent(getActivity(), HomeActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                                activity.finish();
                            }
                        }
                    });
                }
            }
        });
        return binding.getRoot();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the page becomes hidden, an open action mode is closed and the selection cleared,
        // so selection does not carry over to another visit.
        if (!isVisibleToUser) {
            if (null != actionMode) {
                actionMode.finish();
                adapter.clearSelection();
            }
        }
    }

    /**
     * Binds one FolderInfo to an album tile, dims selected tiles, and feeds taps and long presses
     * into the fragment's selection state and action mode.
     */
    public class AlbumAdapter extends BindingItemBinder<FolderInfo, GalleryAlbumItemBinding> {

        /**
         * Translucent black set as the cover's color filter when the tile is selected. Its alpha
         * also sets the name's opacity.
         */
        private int dimColor;

        public AlbumAdapter() {
            dimColor = CameraApp.getInstance().getResources().getColor(R.color.black_alpha_40);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.album_item;
        }

        @Override
        protected int getBindingVariableId() {
            return 16;
        }

        @Override
        protected void bind(final BindingViewHolder<GalleryAlbumItemBinding> holder, final FolderInfo album) {
            // Captured at bind time for the selected state. The click and long-press handlers
            // re-read the position when they fire.
            final int adapterPosition = holder.getAdapterPosition();
            final boolean selected = adapter.isPositionSelected(adapterPosition);
            GalleryAlbumItemBinding binding = holder.getBinding();
            binding.setSelected(selected);
            final int color = selected ? dimColor : 0;
            // A color filter of 0 is fully transparent, so unselected covers stay unchanged.
            binding.coverImage.setColorFilter(color);
            // Converts the alpha byte to a view alpha. For example, an alpha byte of 128 would
            // give about 0.5 for a selected album's name.
            final float alpha = Color.alpha(dimColor) / 255.0f;
            binding.albumName.setAlpha(selected ? alpha : 1);
            // The selected state and dimming are set before the base binding runs.
            super.bind(holder, album);
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (null != actionMode) {
                        final int clickPosition = holder.getAdapterPosition();
                        // Tapping the only selected tile ends selection mode instead of leaving an
                        // action mode with nothing selected.
                        if (adapter.isPositionSelected(clickPosition) && adapter.getSelectedCount() == 1) {
                            actionMode.finish();
                            adapter.clearSelection();
                        } else {
                            // Any other tap flips that tile and refreshes the count in the title.
                            adapter.toggleSelection(clickPosition);
                            updateActionModeTitle();
                        }
                    } else {
                        if (null != albumClickListener) {
                            albumClickListener.onAlbumClick(holder.itemView, album);
                        }
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    if (null == actionMode) {
                        // Requires the host activity to be an AppCompatActivity. A later long
                        // press reuses the open mode.
                        actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);
                    }
                    // The long-pressed position becomes the anchor of the drag.
                    selectionTouchListener.startDragSelection(holder.getAdapterPosition());
                    // The finger's drag from here selects; the pager around the list must not take
                    // a sideways drag as a page swipe (cleared when the finger lifts).
                    AlbumsFragment.this.binding.listView.getParent().requestDisallowInterceptTouchEvent(true);
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }
    }

    /**
     * Receives the tapped tile's view and its album, but only while no action mode is open.
     */
    public interface OnAlbumClickListener {
        void onAlbumClick(View view, FolderInfo album);
    }

}
