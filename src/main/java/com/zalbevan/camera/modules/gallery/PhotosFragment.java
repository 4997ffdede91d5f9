/*
 * Base for grid screens that show media thumbnails grouped under date headers; subclasses supply
 * loadMedia and the action-mode menu. Rows arrive through updateItems. Its first call builds the
 * MediaAdapter, binders and drag-selection wiring and plays an opening zoom from the
 * EXTRA_SOURCE_BOUNDS rectangle; later calls only swap the items. A long press starts an action
 * mode and drag selection, taps then toggle selection, and the menu deletes, favorites or
 * unfavorites the selection through an RxHelper chain before closing the mode. When a photo viewer
 * returns, handleResult scrolls near the last viewed item and the SharedElementCallback remaps the
 * returning shared element to its thumbnail.
 */
package com.zalbevan.camera.modules.gallery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.core.app.SharedElementCallback;
import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.michaelflisar.dragselectrecyclerview.DragSelectTouchListener;
import com.michaelflisar.dragselectrecyclerview.DragSelectionProcessor;

import com.zalbevan.camera.CameraApp;
import com.zalbevan.camera.R;
import com.zalbevan.camera.base.BaseDialogFragment;
import com.zalbevan.camera.base.TransactionHost;
import com.zalbevan.camera.binding.recycler.BindingItemBinder;
import com.zalbevan.camera.binding.recycler.BindingViewHolder;
import com.zalbevan.camera.selection.SelectableList;
import com.zalbevan.camera.databinding.AbstractMediaItemBinding;
import com.zalbevan.camera.databinding.DateSectionTitleBase;
import com.zalbevan.camera.databinding.LoadingListBinding2;
import com.zalbevan.camera.modules.gallery.model.DateSection;
import com.zalbevan.camera.modules.gallery.model.MediaInfo;
import com.zalbevan.camera.modules.home.HomeActivity;
import com.zalbevan.camera.rx.EmptyErrorAction;
import com.zalbevan.camera.rx.RxHelper;
import com.zalbevan.camera.utility.AnimationHelper;
import com.zalbevan.camera.utility.FileOpenHelper;
import com.zalbevan.camera.utility.SizeProvider;
import com.zalbevan.camera.utility.UIHelper;
import com.zalbevan.camera.widgets.ImageViewEx;
import com.zalbevan.camera.widgets.LoadingLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import common.util.DensityUtil;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public abstract class PhotosFragment extends BaseDialogFragment implements TransactionHost {

    protected LoadingListBinding2 binding;
    /**
     * Screen rectangle the grid zooms out of when opened and back into in onDestroyView; null
     * disables both animations.
     */
    protected Rect sourceBounds;
    protected MediaAdapter adapter;
    /**
     * Non-null only while the opening animation runs: its listener clears it on end or cancel, and
     * onDestroy cancels it.
     */
    private AnimatorSet transitionAnimator;
    /**
     * Non-null while the contextual action mode is shown; set on long press and nulled in
     * onDestroyActionMode.
     */
    protected ActionMode actionMode;
    protected DragSelectionProcessor selector;
    protected DragSelectTouchListener touchListener;
    protected GridSpacingDecoration gridDecoration;

    /**
     * Copy of the viewer's result extras, consumed by the next onMapSharedElements call and then
     * cleared.
     */
    protected Bundle reenterBundle;

    /**
     * Menu inflated into the action mode by onCreateActionMode.
     */
    public abstract int getMenuResId();

    /**
     * Called at the end of onActivityCreated, once the grid's layout manager and spacing
     * decoration exist.
     */
    public abstract void loadMedia();

    protected ActionMode.Callback actionModeCallback = new ActionMode.Callback() {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(getMenuResId(), menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            int itemId = item.getItemId();
            // Every branch does nothing when the selection is empty, and the click is still
            // reported as handled.
            int selCount = adapter.getSelectedCount();
            switch (itemId) {
                case R.id.menu_item_delete:
                    if (selCount > 0) {
                        final List<MediaInfo> mediaList = adapter.getSelectedItems();
                        String msg = getString(R.string.photos_confirm_delete_message);

                        showDeleteConfirm(msg, mediaList);
                    }
                    break;

                case R.id.menu_item_favorite:
                    if (selCount > 0) {
                        // The selected list is captured when the item is clicked. The map step
                        // collects paths into a HashSet, so duplicates collapse, and passes them
                        // to FavoritesManager. The success action toasts, finishes the mode and
                        // clears the selection.
                        RxHelper.subscribeAsyncWithError(Observable.just(adapter.<MediaInfo>getSelectedItems())
                                .map(new Func1<List<MediaInfo>, Integer>() {
                                    @Override
                                    public Integer call(List<MediaInfo> mediaList) {
                                        HashSet<String> filePaths = new HashSet<String>(mediaList.size());
                                        for (MediaInfo info : mediaList) {
                                            filePaths.add(info.getFilePath());
                                        }

                                        return FavoritesManager.getInstance().addFavorites(filePaths);
                                    }
                                }), new Action1<Integer>() {
                            @Override
                            public void call(Integer integer) {
                                Toast.makeText(CameraApp.getInstance(), R.string.photos_favorite_success_toast, Toast.LENGTH_SHORT).show();
                                if (actionMode != null) {
                                    actionMode.finish();
                                }
                                adapter.clearSelection();
                            }
                        }, new EmptyErrorAction());
                    }
                    break;

                case R.id.menu_item_unfavorite:
                    if (selCount > 0) {
                        // Same flow as favorite, but removing paths and with no toast on success.
                        RxHelper.subscribeAsyncWithError(Observable.just(adapter.<MediaInfo>getSelectedItems())
                                .map(new Func1<List<MediaInfo>, Integer>() {
                                    @Override
                                    public Integer call(List<MediaInfo> mediaList) {
                                        HashSet<String> filePaths = new HashSet<String>(mediaList.size());
                                        for (MediaInfo info : mediaList) {
                                            filePaths.add(info.getFilePath());
                                        }

                                        return FavoritesManager.getInstance().removeFavorites(filePaths);
                                    }
                                }), new Action1<Integer>() {
                            @Override
                            public void call(Integer integer) {
                                if (actionMode != null) {
                                    actionMode.finish();
                                }
                                adapter.clearSelection();
                            }
                        }, new EmptyErrorAction());
                    }
                    break;
            }
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clearing here covers every way the mode closes, including its close button.
            adapter.clearSelection();
            actionMode = null;
        }
    };


    /**
     * Reverse of the opening zoom, called from onDestroyView. The grid is transformed from its
     * current bounds back toward sourceBounds while the parent's background is animated between
     * the two colour values, both over 350 ms. The set is started but not stored, so onDestroy
     * does not cancel it.
     */
    private void playReturnAnimation() {
        if (sourceBounds != null) {
            binding.recyclerView.setPivotX(0);
            binding.recyclerView.setPivotY(0);
            Rect targetBounds = new Rect();
            UIHelper.fillViewRect(binding.recyclerView, targetBounds);
            ObjectAnimator animator = AnimationHelper.transformFromRect(binding.recyclerView, sourceBounds, targetBounds, true);
            animator.setDuration(350);
            animator.setInterpolator(AnimationHelper.emphasizedInterpolator);

            final View parent = (View) getView().getParent();
            ValueAnimator colorAnimator = AnimationHelper.animateObjects(350, AnimationHelper.emphasizedInterpolator, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (parent != null) {
                        parent.setBackgroundColor((int) animation.getAnimatedValue());
                    }
                }
            }, null, 0xffffffff, 0x00000000);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animator, colorAnimator);
            animatorSet.start();
        }
    }


    /**
     * The title is only the count as text; three selected items show "3".
     */
    protected void updateActionModeTitle() {
        if (actionMode != null && adapter != null) {
            int selCount = adapter.getSelectedCount();
            actionMode.setTitle("" + selCount);
        }
    }

    /**
     * Two cases. After a viewer result, the shared element is remapped to the thumbnail tagged
     * with the viewer's current path, or the mapping is emptied if that path is no longer in the
     * list. Otherwise the system bar backgrounds are added to the mapping.
     */
    @Override
    public SharedElementCallback beginTransaction() {
        return new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                if (reenterBundle != null) {
                    String currentPath = reenterBundle.getString("EXTRA_CURRENT_PATH");
                    int sourcePos = adapter.findPositionByPath(currentPath);
                    if (sourcePos >= 0) {
                        MediaInfo sourceInfo = (MediaInfo) adapter.getItemAt(sourcePos);
                        String transitionName = sourceInfo.getFilePath();

                        View sourceView = binding.recyclerView.findViewWithTag(transitionName);
                        // If the item is scrolled off screen, no view carries the tag and the
                        // incoming mapping is left unchanged.
                        if (sourceView != null) {
                            names.clear();
                            names.add(transitionName);
                            sharedElements.clear();
                            sharedElements.put(transitionName, sourceView);
                        }

                    } else {
                        names.clear();
                        sharedElements.clear();
                    }
                    // Cleared so only the first mapping after a result uses the viewer's path.
                    reenterBundle = null;
                } else {
                    Activity activity = getActivity();
                    if (activity != null) {
                        // Otherwise, the system navigation and status bar backgrounds are added as
                        // shared elements when present, under the transition name of each view.
                        View systemNavBar = activity.findViewById(android.R.id.navigationBarBackground);
                        View statusBarBg = activity.findViewById(android.R.id.statusBarBackground);

                        if (systemNavBar != null) {
                            names.add(ViewCompat.getTransitionName(systemNavBar));
                            sharedElements.put(ViewCompat.getTransitionName(systemNavBar), systemNavBar);
                        }
                        if (statusBarBg != null) {
                            names.add(ViewCompat.getTransitionName(statusBarBg));
                            sharedElements.put(ViewCompat.getTransitionName(statusBarBg), statusBarBg);
                        }
                    }

                }
            }
        };
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        binding.recyclerView.setHasFixedSize(true);
        // Four columns. getSpanSize gives a DateSection all 4 spans, so each header fills its own
        // row, while each media item takes one cell.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4, LinearLayoutManager.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.getItemAt(position) instanceof DateSection) {
                    return 4;
                } else {
                    return 1;
                }
            }
        });
        binding.recyclerView.setLayoutManager(layoutManager);

        int gridSpacing = DensityUtil.getDimensionPixelSize(getContext(), R.dimen.photos_grid_item_space);
        gridDecoration = new GridSpacingDecoration(4, gridSpacing, gridSpacing, layoutManager);
        binding.recyclerView.addItemDecoration(gridDecoration);
        // Zero change duration makes item change updates redraw without a cross-fade.
        binding.recyclerView.getItemAnimator().setChangeDuration(0);

        SizeProvider provider = SizeProvider.getInstance();
        // The result is discarded here; MediaItemBinder.bind calls the same getter again for each
        // video item.
        provider.getPhotoPlayLayer();

        loadMedia();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.photos, null, false);
        // Tapping the empty-state image opens HomeActivity with FLAG_ACTIVITY_SINGLE_TOP and
        // finishes the current activity.
        binding.loadingLayout.setEmptyListener(new LoadingLayout.ViewShownListener() {
            @Override
            public void onViewShown(View view) {
                View imageView = view.findViewById(R.id.empty_image);
                if (imageView != null) {
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Activity activity = getActivity();
                            if (activity != null) {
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
        // Read here, before onActivityCreated calls loadMedia, so updateItems already has it;
        // getArguments must be non-null.
        sourceBounds = getArguments().getParcelable("EXTRA_SOURCE_BOUNDS");

        return binding.getRoot();
    }

    /**
     * Whether the recycler view has an adapter decides the path. The first call builds the adapter
     * with both binders, the drag-selection processor and the touch listener, then may schedule
     * the opening zoom. Later calls only hand the new list to setItems.
     */
    public void updateItems(List<?> items) {
        if (binding.recyclerView.getAdapter() == null) {
            adapter = new MediaAdapter(items);
            adapter.register(MediaInfo.class, new MediaItemBinder());
            adapter.register(DateSection.class, new DateSectionBinder());

            binding.recyclerView.setAdapter(adapter);

            // The handler maps the library's selection calls onto the adapter's position-based
            // selection, so positions are indices into the mixed header-and-media list. In
            // FirstItemDependent mode the dragged range takes its selection state from the item
            // the drag started on.
            selector = new DragSelectionProcessor(new DragSelectionProcessor.ISelectionHandler() {

                @Override
                public void updateSelection(int firstSelected, int lastSelected, boolean selection, boolean calledFromOnStart) {
                    adapter.setRangeSelected(firstSelected, lastSelected, selection);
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

            touchListener = new DragSelectTouchListener().withSelectListener(selector);
            binding.recyclerView.addOnItemTouchListener(touchListener);

            // With no source bounds, or when the fragment was restored, there is no opening zoom
            // and the grid appears in place.
            if (sourceBounds == null || isRestored()) {
                return;
            }

            // Runs at the grid's next pre-draw, so fillViewRect measures laid-out bounds. It bails
            // out if the fragment has lost its view or the view has no parent by then. The grid
            // zooms from sourceBounds to its own bounds while the parent's background animates
            // between the two colour values.
            UIHelper.onViewPreDrawCallback(binding.recyclerView, new Runnable() {
                @Override
                public void run() {
                    View view = getView();
                    if (view == null) {
                        return;
                    }
                    final ViewParent parent = view.getParent();
                    if (parent == null) {
                        return;
                    }
                    final View parentView = (View) parent;

                    binding.recyclerView.setPivotX(0);
                    binding.recyclerView.setPivotY(0);
                    Rect targetBounds = new Rect();
                    UIHelper.fillViewRect(binding.recyclerView, targetBounds);
                    ObjectAnimator animator = AnimationHelper.transformFromRect(binding.recyclerView, sourceBounds, targetBounds, false);
                    animator.setDuration(350);
                    animator.setInterpolator(AnimationHelper.emphasizedInterpolator);

                    ValueAnimator colorAnimator = AnimationHelper.animateObjects(250, AnimationHelper.emphasizedInterpolator, new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            parentView.setBackgroundColor((int) animation.getAnimatedValue());
                        }
                    }, null, 0x00000000, 0xffffffff);

                    transitionAnimator = new AnimatorSet();
                    transitionAnimator.playTogether(animator, colorAnimator);
                    transitionAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationCancel(Animator animator) {
                            transitionAnimator = null;
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            transitionAnimator = null;
                        }
                    });
                    transitionAnimator.start();

                }
            });

        } else {
            // MediaAdapter overrides areItemsTheSame and areContentsTheSame to compare MediaInfo
            // ids for these updates.
            adapter.setItems(items);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // AnimatorSet.cancel calls onAnimationCancel, which nulls the field.
        if (transitionAnimator != null) {
            transitionAnimator.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Plays the reverse zoom as the view is torn down, shrinking the grid toward the tile it
        // came from.
        playReturnAnimation();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding the page ends any open selection session so it does not persist when the page
        // returns.
        if (!isVisibleToUser) {
            if (actionMode != null) {
                actionMode.finish();
                adapter.clearSelection();
            }
        }
    }

    @Override
    public void handleResult(int requestResultCode, Intent intent) {
        Bundle extras = intent.getExtras();
        // Stored even when the scroll below is skipped, so the next onMapSharedElements still
        // consumes it.
        reenterBundle = new Bundle(extras);

        String startPath = reenterBundle.getString("EXTRA_START_PATH");
        String currentPath = reenterBundle.getString("EXTRA_CURRENT_PATH");
        if (!TextUtils.isEmpty(startPath) && !TextUtils.isEmpty(currentPath) && adapter != null) {
            binding.recyclerView.clearOnScrollListeners();
            int startPos = adapter.findPositionByPath(startPath);
            int currentPos = adapter.findPositionByPath(currentPath);
            String startMsg = "PhotosFragment-->onActivityReenter() startPos:" + startPos
                    + "  currentPos:" + currentPos;
            // Overshoots by 4 positions, one grid row, in the direction the viewer moved, then
            // clamps to [0, itemCount-1]. Start 10 and current 30 scroll to 34; start 30 and
            // current 10 scroll to 6; equal positions take the else branch. A current path that is
            // not found gives -1, then -5, which clamps to 0.
            if (currentPos > startPos) {
                currentPos += 4;
            } else {
                currentPos -= 4;
            }

            int clampPos = Math.max(0, Math.min(currentPos, adapter.getItemCount() - 1));

            String scrollMsg = "PhotosFragment-->onActivityReenter() scrollToPosition:" + currentPos
                    + "  clampPos:" + clampPos;

            binding.recyclerView.scrollToPosition(clampPos);
            binding.recyclerView.requestLayout();
            // The postpone runs before the scroll is laid out. The start runs only at the recycler view's next
            // pre-draw, so the two calls bracket the scroll.
            getActivity().supportPostponeEnterTransition();

            UIHelper.onViewPreDrawCallback(binding.recyclerView, new Runnable() {
                @Override
                public void run() {
                    getActivity().supportStartPostponedEnterTransition();
                }
            });
        }
    }

    /**
     * Nothing is deleted unless the positive button is pressed; cancel only dismisses the dialog
     * and leaves the selection and mode open.
     */
    private AlertDialog showDeleteConfirm(String msg, final List<MediaInfo> mediaList) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setMessage(msg)
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        RxHelper.subscribeAsyncWithError(Observable.just(mediaList)
                                .map(new Func1<List<MediaInfo>, Integer>() {
                                    @Override
                                    public Integer call(List<MediaInfo> mediaList) {
                                        // Each item gets its own single-id call to MediaLoader,
                                        // images and videos through separate methods. Types other
                                        // than IMAGE and VIDEO are skipped, and the returned
                                        // counts are summed.
                                        int cnt = mediaList.size();

                                        int count = 0;

                                        for (int i = 0; i < cnt; i++) {
                                            MediaInfo info = mediaList.get(i);

                                            List<Long> imageIds = new ArrayList<Long>();
                                            List<Long> videoIds = new ArrayList<Long>();
                                            switch (info.getType()) {
                                                case IMAGE:
                                                    imageIds.add(info.getId());
                                                    break;
                                                case VIDEO:
                                                    videoIds.add(info.getId());
                                                    break;
                                            }
                                            if (imageIds.size() > 0) {
                                                count += MediaLoader.getInstance().deleteImages(imageIds);
                                            }
                                            if (videoIds.size() > 0) {
                                                count += MediaLoader.getInstance().deleteVideos(videoIds);
                                            }
                                        }
                                        return count;
                                    }
                                }), new Action1<Integer>() {
                            // The count is ignored. The mode is finished and the selection
                            // cleared, but the list is not reloaded here.
                            @Override
                            public void call(Integer cnt) {
                                if (actionMode != null) {
                                    actionMode.finish();
                                }
                                adapter.clearSelection();
                            }
                        }, new EmptyErrorAction());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null);

        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }


    /**
     * Holds a mixed list of DateSection headers and MediaInfo rows. Every position, selected or
     * found, indexes that mixed list, so header rows count.
     */
    private class MediaAdapter extends SelectableList {
        public MediaAdapter(List<?> data) {
            super(data);
        }

        /**
         * Linear scan for the first MediaInfo whose path matches exactly. Returns its index in the
         * mixed list, or -1 for an empty or null path or no match.
         */
        public int findPositionByPath(String filePath) {
            if (TextUtils.isEmpty(filePath)) {
                return -1;
            }

            int cnt = items.size();

            Object object;
            for (int i = 0; i < cnt; i++) {
                object = items.get(i);
                if (object instanceof MediaInfo) {
                    if (TextUtils.equals(((MediaInfo) object).getFilePath(), filePath)) {
                        return i;
                    }
                }
            }

            return -1;
        }

        /**
         * Identity is the MediaInfo id. Header rows never match, not even another header.
         */
        @Override
        public boolean areItemsTheSame(Object oldItem, Object newItem) {
            if (oldItem instanceof MediaInfo && newItem instanceof MediaInfo) {
                MediaInfo oldInfo = (MediaInfo) oldItem;
                MediaInfo newInfo = (MediaInfo) newItem;

                return oldInfo.getId() == newInfo.getId();
            } else {
                return false;
            }
        }

        @Override
        public boolean areContentsTheSame(Object oldItem, Object newItem) {
            if (oldItem instanceof MediaInfo && newItem instanceof MediaInfo) {
                MediaInfo oldInfo = (MediaInfo) oldItem;
                MediaInfo newInfo = (MediaInfo) newItem;

                return oldInfo.getId() == newInfo.getId();
            } else {
                return false;
            }
        }

        /**
         * Headers and out-of-range positions are never selectable.
         */
        @Override
        public boolean canSelect(int position) {
            if (position < 0 || position >= getItemCount()) {
                return false;
            }
            return items.get(position) instanceof MediaInfo;
        }

        /**
         * Media-only copy in list order. Its indices differ from adapter positions by the number
         * of headers before each item, which is why the click handler uses indexOf instead of the
         * adapter position.
         */
        public ArrayList<MediaInfo> getMediaItems() {
            ArrayList<MediaInfo> mediaList = new ArrayList<MediaInfo>(items.size());
            for (Object object : items) {
                if (object instanceof MediaInfo) {
                    mediaList.add((MediaInfo) object);
                }
            }

            return mediaList;
        }


    }


    private class DateSectionBinder extends BindingItemBinder<DateSection, DateSectionTitleBase> {

        @Override
        protected int getLayoutId() {
            return R.layout.photo_section_item;
        }

        // data binding variable id
        @Override
        protected int getBindingVariableId() {
            return 14;
        }
    }

    private class MediaItemBinder extends BindingItemBinder<MediaInfo, AbstractMediaItemBinding> {

        /**
         * Colour filter applied to selected thumbnails; a filter of 0 is used for unselected ones.
         */
        private int dimColor;

        public MediaItemBinder() {
            dimColor = CameraApp.getInstance().getResources().getColor(R.color.black_alpha_40);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.photo_item;
        }

        // data binding variable id
        @Override
        protected int getBindingVariableId() {
            return 21;
        }

        @Override
        protected void bind(final BindingViewHolder<AbstractMediaItemBinding> holder, final MediaInfo item) {
            // This position is read at bind time for the selection state. The click and long-click
            // handlers read the position again when pressed.
            final int adapterPosition = holder.getAdapterPosition();
            boolean isSelected = adapter.isPositionSelected(adapterPosition);
            holder.getBinding().setSelected(isSelected);
            holder.getBinding().thumbnail.setColorFilter(isSelected ? dimColor : 0);

            super.bind(holder, item);

            final String filePath = item.getFilePath();
            final ImageViewEx thumbnail = holder.getBinding().thumbnail;
            // The file path is both transition name and tag; onMapSharedElements finds the
            // returning thumbnail by this tag.
            ViewCompat.setTransitionName(thumbnail, filePath);
            thumbnail.setTag(filePath);

            // Holders are recycled, so layers are cleared first to keep a previous video's play
            // layer off an image.
            thumbnail.clearLayers();
            if (item.getType() == MediaInfo.MediaType.VIDEO) {
                thumbnail.addLayer(SizeProvider.getInstance().getPhotoPlayLayer());
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In action mode a tap toggles selection, except that tapping the only
                    // selected item ends the mode instead of leaving an empty selection.
                    if (actionMode != null) {
                        int pos = holder.getAdapterPosition();
                        if (adapter.isPositionSelected(pos) && adapter.getSelectedCount() == 1) {
                            actionMode.finish();
                            adapter.clearSelection();
                        } else {
                            adapter.toggleSelection(pos);
                            updateActionModeTitle();
                        }
                    } else {
                        switch (item.getType()) {
                            case IMAGE: {
                                // The viewer gets every media item plus the tapped item's index in
                                // that media-only list.
                                ArrayList<MediaInfo> mediaList = adapter.getMediaItems();
                                int selPos = mediaList.indexOf(item);
                                Pair<View, String> pair = new Pair<>(thumbnail, filePath);
                                PhotosWatcherActivity.start(getActivity(), mediaList, pair, selPos);
                            }
                            break;
                            case VIDEO: {
                                // Videos open through FileOpenHelper instead of the in-app viewer.
                                FileOpenHelper.openFile(getActivity(), item.getFilePath());
                            }
                            break;
                        }

                    }
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    // A long press while the mode is already open keeps the mode and only starts a
                    // new drag from the pressed position.
                    if (actionMode == null) {
                        AppCompatActivity activity = (AppCompatActivity) getActivity();
                        actionMode = activity.startSupportActionMode(actionModeCallback);
                    }
                    touchListener.startDragSelection(holder.getAdapterPosition());
                    // The finger's drag from here selects; the pager around the grid must not take
                    // a sideways drag as a page swipe (cleared when the finger lifts).
                    binding.recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });
        }
    }

}
