/*
 * Lists the device's audio files and lets the user preview and pick one, returning its path and
 * album-art path to the hosting activity as an OK result. onCreateView inflates the binding;
 * onActivityCreated sets up the list, registers for MusicPlayer callbacks and starts loadMusic,
 * which maps each loaded MediaInfo to a MediaSelection carrying the current playback state and
 * hands the list to showList. Playback callbacks reach onStateChanged, which writes the new state
 * into the matching row so its button is rebound. The listener and load subscription are dropped
 * in onDestroy, and playback stops in onPause.
 */
package com.zalbevan.camera.modules.music;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.zalbevan.camera.CameraApp;
import com.zalbevan.camera.R;
import com.zalbevan.camera.analytics.AnalyticsEvents;
import com.zalbevan.camera.player.MusicPlayer;
import com.zalbevan.camera.base.BaseDialogFragment;
import com.zalbevan.camera.base.ResourceObserver;
import com.zalbevan.camera.binding.recycler.BindingItemBinder;
import com.zalbevan.camera.binding.recycler.BindingViewHolder;
import com.zalbevan.camera.selection.SelectableList;
import com.zalbevan.camera.selection.SelectionMode;
import com.zalbevan.camera.resource.Resource;
import com.zalbevan.camera.databinding.LoadingListBinding3;
import com.zalbevan.camera.databinding.ProgressButtonBinding;
import com.zalbevan.camera.glide.music.AlbumArt;
import com.zalbevan.camera.model.MediaSelection;
import com.zalbevan.camera.modules.gallery.model.MediaInfo;
import com.zalbevan.camera.modules.music.audio.AudioLoader;
import com.zalbevan.camera.rx.RxHelper;
import com.dd.CircularProgressButton;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

import java.util.ArrayList;
import java.util.List;

public class LocalMusicFragment
        extends BaseDialogFragment
        implements MusicPlayer.PlaybackListener, MusicPickActivity.Scrollable {

    /**
     * Created by the first showList call; null until the first list arrives, which onStateChanged
     * checks.
     */
    private LocalMusicAdapter adapter;
    /**
     * Path passed in the arguments; when non-empty the list starts with a none row for clearing
     * the choice.
     */
    private String selectedPath;
    /**
     * Mapping of the latest loader result; disposed before a new one starts and in onDestroy.
     */
    private Subscription loadSubscription;
    private LoadingListBinding3 binding;



    private void loadMusic() {

        // Each Resource the loader emits is dispatched to a ResourceObserver built on the loading
        // layout; isEmpty and onData below handle its data.
        AudioLoader.getInstance().observe(this, new Observer<Resource<List<MediaInfo>>>() {
            @Override
            public void onChanged(Resource<List<MediaInfo>> resource) {
                Resource.dispatch(resource, new ResourceObserver<List<MediaInfo>>(binding.loadingLayout) {

                    @Override
                    public boolean isEmpty(List<MediaInfo> data) {
                        // A null list and a zero-size list both count as empty.
                        return data == null || data.size() == 0;
                    }

                    @Override
                    public void onData(List<MediaInfo> data) {
                        // Dropping the previous mapping first keeps an older emission that
                        // finishes later from overwriting a newer list.
                        disposeSubscription(loadSubscription);
                        loadSubscription = RxHelper.subscribeAsync(
                                Observable.just(data)
                                        .map(new Func1<List<MediaInfo>, List<MediaSelection>>() {

                                            // Only the track whose Uri equals the player's current
                                            // Uri gets the player's state; every other track gets
                                            // 0, which bindButton shows as idle with a play
                                            // action.
                                            private int stateForPath(String path) {
                                                Uri playingUri = MusicPlayer.getInstance().getUri();
                                                if (playingUri != null && playingUri.equals(Uri.parse(path))) {
                                                    return MusicPlayer.getInstance().getState();
                                                }
                                                return 0;
                                            }

                                            @Override
                                            public List<MediaSelection> call(List<MediaInfo> mediaInfos) {
                                                // One MediaSelection per MediaInfo in loader order,
                                                // its index holding the playback state.
                                                List<MediaSelection> results = new ArrayList<>(mediaInfos.size());
                                                for (MediaInfo info : mediaInfos) {
                                                    int state = stateForPath(info.getFilePath());
                                                    results.add(new MediaSelection(info, state));
                                                }
                                                return results;
                                            }
                                        })

                                , new Action1<List<MediaSelection>>() {
                                    @Override
                                    public void call(List<MediaSelection> mediaSelections) {
                                        // Example: with a preselected path and 20 tracks the list
                                        // holds 21 items, the none string at position 0 and the
                                        // tracks at 1 to 20, so track positions are shifted by one
                                        // and updateProgress locates rows by path.
                                        if (!TextUtils.isEmpty(selectedPath)) {
                                            List<Object> list = new ArrayList<>(mediaSelections.size() + 1);
                                            list.add(getString(R.string.none_music));
                                            list.addAll(mediaSelections);
                                            showList(list);
                                        } else {
                                            showList(mediaSelections);
                                        }
                                    }
                                }
                        );
                    }
                });
            }
        });


    }


    /**
     * The extras become the fragment arguments, from which onActivityCreated reads
     * EXTRA_MUSIC_LOCAL_PATH.
     */
    public static LocalMusicFragment newInstance(Bundle extras) {
        LocalMusicFragment fragment = new LocalMusicFragment();
        fragment.setArguments(extras);
        return fragment;
    }


    /**
     * Binds a track row: icon tint, selection state, the progress button driven by the playback
     * state, and the action button that returns the track.
     */
    private class MusicItemBinder extends BindingItemBinder<MediaSelection, ProgressButtonBinding> {

        /**
         * Resolved once per binder from the application resources and applied as a colour filter
         * to every row icon.
         */
        private int overlayColor = CameraApp
                .getInstance()
                .getResources()
                .getColor(R.color.black_alpha_40);

        @Override
        protected int getLayoutId() {
            return R.layout.local_music_item;
        }

        @Override
        protected int getBindingVariableId() {
            return 25;
        }

        private void bindButton(final MediaSelection item,
                                BindingViewHolder<ProgressButtonBinding> holder,
                                int position) {
            CircularProgressButton button = holder.getBinding().progressButton;
            final String path = item.getMedia().getFilePath();

            // The index field carries the playback state written by stateForPath and
            // updateProgress.
            int state = item.getIndex();

            // Any value not listed leaves the button's progress, mode and click listener as a
            // previous bind set them.
            switch (state) {

                case 1:
                case 2:
                case 3:
                case 4:

                    // States 1 to 4 show an indeterminate spinner and take no clicks, so taps on
                    // the row do nothing until the state changes.
                    button.setIndeterminateProgressMode(true);
                    button.setProgress(50);
                    button.setOnClickListener(null);
                    break;

                case 5:

                    // State 5 shows a full button whose click pauses playback.
                    button.setIndeterminateProgressMode(false);
                    button.setProgress(100);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MusicPlayer.getInstance().pause();
                        }
                    });
                    break;

                case 6:

                    // State 6 shows an empty button whose click selects the row and resumes
                    // playback.
                    button.setIndeterminateProgressMode(false);
                    button.setProgress(0);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            adapter.setPositionSelected(position, true);
                            MusicPlayer.getInstance().resume();
                        }
                    });
                    break;


                case 0:
                case 7:
                case 9:
                case 10:
                    // States 0, 7, 9 and 10 show an empty button whose click selects the row and
                    // starts the track from its path.
                    button.setIndeterminateProgressMode(false);
                    button.setProgress(0);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            adapter.setPositionSelected(position, true);
                            MusicPlayer.getInstance().play(Uri.parse(path), true);
                        }
                    });
                    // 10: the track failed to load
                    if (state == 10) {

                        // The toast appears each time a row in this state is bound, including
                        // rebinds caused by other updates.
                        Toast.makeText(CameraApp.getInstance(), "can't play,load failed", Toast.LENGTH_SHORT).show();

                    }
                    break;

                default:
                    break;
            }

        }

        @Override
        protected void bind(BindingViewHolder<ProgressButtonBinding> holder, final MediaSelection item) {
            final ProgressButtonBinding binding = holder.getBinding();

            // Position of this holder in the adapter, used for the selection lookup and captured
            // by the button listeners.
            final int position = getPosition(holder);

            boolean selected = adapter.isPositionSelected(position);

            bindButton(item, holder, position);

            // A selected row is shown as loading and marked selected on its item view.
            binding.setLoading(selected);
            holder.itemView.setSelected(selected);

            binding.icon.setColorFilter(overlayColor);
            super.bind(holder, item);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap anywhere on the row is forwarded to the progress button, so it follows
                    // the state-specific listener set in bindButton.
                    binding.progressButton.performClick();
                }
            });
            binding.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Activity activity = getActivity();
                    // Nothing happens when the fragment is detached, since there is no activity to
                    // receive the result.
                    if (activity == null) {
                        return;
                    }
                    AnalyticsEvents.reportPickMusic("from_local","","");

                    // Same extras as returnSelection, always with a track path, after which the
                    // activity finishes.
                    Intent intent = new Intent();
                    intent.putExtra("EXTRA_MUSIC_LOCAL_PATH", item.getMedia().getFilePath());
                    intent.putExtra("EXTRA_MUSIC_ALBUM_PATH", AlbumArt.getArtPath(
                            item.getMedia().getAlbumId()));
                    activity.setResult(Activity.RESULT_OK, intent);

                    Toast.makeText(CameraApp.getInstance(),item.getMedia().getFilePath(),Toast.LENGTH_SHORT).show();

                    activity.finish();

                }
            });

        }
    }

    /**
     * Adapter over a mixed list of MediaSelection rows and the optional none string, in
     * single-selection mode; AllSelectableAdapter is the subclass showList builds.
     */
    abstract class LocalMusicAdapter extends SelectableList {

        public LocalMusicAdapter(List<?> data, int mediaTypeCount) {
            super(data, mediaTypeCount, SelectionMode.Single);
        }


        /**
         * Writes a playback state into the row whose path matches and rebinds only that row;
         * nothing happens when no MediaSelection row matches.
         */
        public void updateProgress(String path, int progress) {
            int index = indexOfPath(path);
            if (index >= 0) {
                if (getItemAt(index) instanceof MediaSelection) {
                    ((MediaSelection) getItemAt(index)).setIndex(progress);
                    notifyItemChanged(index);
                }
            }
        }

        /**
         * Linear scan returning the first MediaSelection row with an equal path, or -1; the none
         * string is skipped and TextUtils.equals treats two null paths as equal.
         */
        public int indexOfPath(String path) {
            for (int i = 0, count = getItemCount(); i < count; i++) {
                if (getItemAt(i) instanceof MediaSelection) {
                    if (TextUtils.equals(((MediaSelection) getItemAt(i)).getMedia().getFilePath(), path)) {
                        return i;
                    }
                }
            }
            return -1;
        }
    }



    /**
     * The first call builds the adapter and registers both binders. Later calls reuse it, replace
     * the items and clear the selection.
     */
    private void showList(List<?> data) {
        if (binding.musicList.getAdapter() == null) {
            LocalMusicAdapter adapter = new AllSelectableAdapter(this, data, 1);
            this.adapter = adapter;
            adapter.register(MediaSelection.class, new MusicItemBinder());
            // The none row's click returns a null selection, which the caller receives as no
            // music.
            adapter.register(String.class, new MusicNoneItemBinder(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    returnSelection(null);
                }
            }));
            binding.musicList.setAdapter(adapter);

        } else {
            adapter.setItems(data);
            // Clearing after replacing the items keeps an old selected position from marking a
            // different track in the new list.
            adapter.clearSelection();
        }
    }


    /**
     * Sends an OK result in both cases; a null selection sets both extras to null and reports the
     * no-music event instead of a pick.
     */
    public void returnSelection(MediaSelection selection) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if(selection!=null){
            AnalyticsEvents.reportPickMusic("from_local","","");
        }else{
            AnalyticsEvents.reportNoMusic("from_local");

        }

        Intent intent = new Intent();
        String musicPath = selection != null ? selection.getMedia().getFilePath() : null;
        String albumPath = selection != null ? AlbumArt.getArtPath(
                selection.getMedia().getAlbumId()) : null;
        intent.putExtra("EXTRA_MUSIC_LOCAL_PATH", musicPath);
        intent.putExtra("EXTRA_MUSIC_ALBUM_PATH", albumPath);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }



    @Override
    public void scrollToTop() {
        // binding is null before onCreateView, so toolbar requests arriving earlier are ignored.
        if(binding!=null){
            binding.musicList.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle args = getArguments();
        // The path decides whether showList adds the none row.
        selectedPath = args.getString("EXTRA_MUSIC_LOCAL_PATH");

        // Turning off change animations lets the notifyItemChanged calls from playback updates
        // rebind rows in place.
        RecyclerView.ItemAnimator itemAnimator = binding.musicList.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        binding.musicList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        Drawable decor = getResources().getDrawable(R.drawable.list_item_space_4dp);
        DividerItemDecoration decoration = new DividerItemDecoration(
                getActivity(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(decor);
        binding.musicList.addItemDecoration(decoration);
        binding.musicList.setHasFixedSize(true);
        // Registered here and removed in onDestroy; callbacks arriving before the first list are
        // skipped because adapter is still null.
        MusicPlayer.getInstance().addListener(this);
        loadMusic();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        AnalyticsEvents.reportRawEvent("event_enter_local_music");

        // Inflated without a parent; the root is returned for the fragment to attach.
        binding = DataBindingUtil.inflate(inflater, R.layout.local_music, null, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposeSubscription(loadSubscription);
        MusicPlayer.getInstance().removeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops any preview that is playing.
        MusicPlayer.getInstance().stop();
    }


    @Override
    public void onStateChanged(MediaPlayer player, final Uri uri, final int state) {
        // The field is copied to a local before the null check; the Uri string is then matched
        // against file paths by indexOfPath.
        LocalMusicAdapter adapter = this.adapter;
        if (adapter != null) {
            adapter.updateProgress(uri.toString(), state);
        }
    }


}
