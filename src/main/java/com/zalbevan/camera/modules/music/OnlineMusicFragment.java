/*
 * Shows a single-choice list of online music materials, with an optional leading String row and
 * inserted ads, and lets the user preview, download and pick a track. Picking a track finishes the
 * host activity with the file path and the item's data path as its result. onActivityCreated first
 * registers download and player listeners, then subscribes to MaterialPresenter. Each material
 * list is mapped through RxHelper.subscribeAsync into MusicMaterialInfo objects that carry their
 * download record and play status, then shown through SingleChoiceAdapter. Download and player
 * callbacks find rows by path and redraw them, and a VIP broadcast replays the action button saved
 * before the VIP screen opened.
 */
package com.zalbevan.camera.modules.music;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.zalbevan.camera.CameraApp;
import com.zalbevan.camera.R;
import com.zalbevan.camera.ad.AdFragment;
import com.zalbevan.camera.ad.AdManager;
import com.zalbevan.camera.analytics.AnalyticsEvents;
import com.zalbevan.camera.base.ResourceObserver;
import com.zalbevan.camera.binding.recycler.BindingItemBinder;
import com.zalbevan.camera.binding.recycler.BindingViewHolder;
import com.zalbevan.camera.selection.SelectableList;
import com.zalbevan.camera.selection.SelectionMode;
import com.zalbevan.camera.resource.Resource;
import com.zalbevan.camera.media.MediaItem;
import com.zalbevan.camera.databinding.LoadingListBinding;
import com.zalbevan.camera.databinding.MusicItemBinding;
import com.zalbevan.camera.download.DownloadManager2;
import com.zalbevan.camera.download.model.DownloadInfo;
import com.zalbevan.camera.model.MusicMaterialInfo;
import com.zalbevan.camera.modules.banner.VipActivity;
import com.zalbevan.camera.modules.home.FilterStore;
import com.zalbevan.camera.modules.home.capture.EditState;
import com.zalbevan.camera.modules.home.filter.MaterialPresenter;
import com.zalbevan.camera.modules.store.filters.FilterDownloadListener;
import com.zalbevan.camera.player.MusicPlayer;
import com.zalbevan.camera.rx.RxHelper;
import com.zalbevan.camera.utility.ToastUtils;
import com.zalbevan.camera.utility.UIHelper;
import com.zalbevan.camera.vip.VipManager;
import com.taltevel.ads.FullScreenAdListener;
import com.taltevel.ads.formats.AdItem;
import com.dd.CircularProgressButton;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class OnlineMusicFragment extends AdFragment implements MusicPlayer.PlaybackListener, MusicPickActivity.Scrollable {
  /**
   * This is the backing list handed to the adapter. It holds the optional String row, the
   * MusicMaterialInfo entries and any AdItem inserted by showAtPosition, and each new load clears
   * and refills it in place.
   */
  private List<Object>              items = new ArrayList<>();
  /**
   * This is null until the first list is shown, and every listener callback checks it before use.
   */
  MusicAdapter adapter;
  /**
   * It is registered with DownloadManager2 in onActivityCreated and removed in onDestroy, and it
   * is replaced rather than added twice if onActivityCreated runs again.
   */
  private FilterDownloadListener    materialObserver;
  /**
   * Lets the download listener report and read records by URL, matching rows through indexOfPath,
   * which compares against each item's downloaded or online path.
   */
  private FilterDownloadListener.DownloadStore downloadStateListener = new FilterDownloadListener.DownloadStore() {
    // Ignores the passed record and only redraws the row whose path matches name, so the row
    // rebinds from the DownloadInfo its MusicMaterialInfo already holds.
    @Override public void putRecord(String name, DownloadInfo info) {
      if (adapter != null) {
        String url    = name;
        int    pos    = adapter.indexOfPath(url);
        if (pos >= 0) {
          adapter.notifyItemChanged(pos);
        }
      }
    }

    // Returns the record stored on the matching row, or null when there is no adapter yet or no
    // row matches the URL.
    @Override public DownloadInfo getRecord(String url) {
      if (adapter != null) {
        int pos = adapter.indexOfPath(url);
        if (pos >= 0) {
          // indexOfPath only returns positions that hold a MusicMaterialInfo, so this cast
          // matches.
          MusicMaterialInfo itemAt = (MusicMaterialInfo) adapter.getItemAt(pos);
          return itemAt.getDownloadInfo();
        }
      }
      return null;
    }
  };


  private LoadingListBinding        binding;
  private Subscription              loadSubscription;
  /**
   * This is the action button saved when the user opens the VIP screen from the download dialog.
   * refreshList clicks it once and clears it when the VIP broadcast arrives.
   */
  Button pendingButton = null;
  /**
   * This comes from the EXTRA_MUSIC_LOCAL_PATH argument. When it is non-empty, the list starts
   * with a String row whose click returns no music.
   */
  private String localMusicPath;

  /**
   * Finishes the host activity with RESULT_OK. A null info means no music was picked, so both
   * extras are put as null, and nothing happens while the fragment has no activity.
   */
  private void returnSelectedMusic(MusicMaterialInfo info) {
    final Activity activity = getActivity();
    if (activity != null) {
      if (info != null) {
        MediaItem mediaItem = info.getData();
        AnalyticsEvents.reportPickMusic("from_online", mediaItem.checksum, mediaItem.name);
      }else {
        AnalyticsEvents.reportNoMusic("from_online");
      }


      Intent intent = new Intent();
      String musicPath = null;
      if (info != null) {
        // A picked info always has a record here, because it only arrives from the
        // finished-download branch of updateProgressButton, where status -3 requires a non-null
        // DownloadInfo.
        musicPath = info.getDownloadInfo().getPath();
      }
      String albumPath = null;
      if (info != null) {
        MediaItem data = info.getData();
        albumPath = data.path;
      }

      intent.putExtra("EXTRA_MUSIC_LOCAL_PATH", musicPath);
      intent.putExtra("EXTRA_MUSIC_ALBUM_PATH", albumPath);
      activity.setResult(Activity.RESULT_OK, intent);
      activity.finish();
    }
  }

  /**
   * Observes MaterialPresenter with this fragment as lifecycle owner. Resource.dispatch hands each
   * update to a ResourceObserver bound to the loading layout, which uses isEmpty to judge empty
   * results and onData to show the rest.
   */
  private void loadOnlineMusic() {
    MaterialPresenter.getInstance().observe(this,
        new Observer<Resource<EditState>>() {
          @Override public void onChanged(Resource<EditState> resource) {
            Resource.dispatch(resource, new ResourceObserver<EditState>(binding.loadingLayout) {
              // A null effects list and a zero-size effects list both count as empty.
              @Override public boolean isEmpty(EditState model) {
                List<MediaItem> items = model.getEffects();
                return items == null || items.size() == 0;
              }

              @Override public void onData(EditState model) {
                // Cancels a mapping still in flight from an earlier update, so an older result
                // cannot overwrite the list after a newer one.
                disposeSubscription(loadSubscription);

                List<MediaItem> filters = model.getEffects();
                FilterStore.getInstance().registerMaterials(filters);

                loadSubscription = RxHelper.subscribeAsync(
                    Observable.just(filters).map(
                        new Func1<List<MediaItem>, List<MusicMaterialInfo>>() {
                          @Override public List<MusicMaterialInfo> call(List<MediaItem> mediaItems) {
                            List<MusicMaterialInfo> musicMaterialInfos = new ArrayList<>(mediaItems.size());
                            DownloadManager2 downloadManager = DownloadManager2.getInstance();
                            for (MediaItem item : mediaItems) {
                              // Download records are keyed by the item's description, which is the
                              // same URL that startDownload passes to DownloadManager2.
                              DownloadInfo taskInfo = downloadManager.getTaskInfo(item.description);
                              MusicMaterialInfo filterInfo = new MusicMaterialInfo(item, taskInfo);
                              // Seeds each row's play status from the shared player, so a track
                              // that is already playing keeps its state when the list reloads.
                              filterInfo.setPlayStatus(playStatusOf(filterInfo.getLoadedPath()));
                              musicMaterialInfos.add(filterInfo);

                            }
                            return musicMaterialInfos;
                          }

                          // Returns the player's state only when the player's current URI equals
                          // this path parsed as a URI. If the player holds a different track or
                          // nothing at all, the status is 0.
                          private int playStatusOf(String path) {
                            int status = 0;
                            Uri currentUri = MusicPlayer.getInstance().getUri();
                            if (currentUri != null && currentUri.equals(Uri.parse(path))) {
                              status = MusicPlayer.getInstance().getState();
                            }
                            return status;
                          }
                        }
                    ), new Action1<List<MusicMaterialInfo>>() {
                      @Override public void call(List<MusicMaterialInfo> materials) {
                        // The refill drops ads inserted earlier, and showList hands the same list
                        // object to the adapter again.
                        items.clear();
                        if (!TextUtils.isEmpty(localMusicPath)) {
                          items.add(getString(R.string.none_music));
                        }
                        items.addAll(materials);
                        showList(items);
                        showPendingAd();

                      }
                    });
              }
            });

          }
        });
  }

  /**
   * The arguments bundle must be non-null, since onActivityCreated reads EXTRA_MUSIC_LOCAL_PATH
   * from it without a check.
   */
  public static OnlineMusicFragment newInstance(Bundle args) {
    OnlineMusicFragment fragment = new OnlineMusicFragment();
    fragment.setArguments(args);
    return fragment;
  }



  /**
   * It is registered with VipManager in onCreate and unregistered in onDestroy, and every
   * broadcast refreshes the list.
   */
  private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      refreshList();
    }
  };

  /**
   * Takes and clears pendingButton before clicking it, so each saved button is replayed at most
   * once even if the click leads back to the VIP dialog. It then redraws all rows so the
   * VIP-dependent flags are recomputed.
   */
  private void refreshList() {
    if (pendingButton != null) {
      Button button = pendingButton;
      pendingButton = null;
      button.performClick();
    }
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * The first call creates and attaches the adapter, registering one binder each for
   * MusicMaterialInfo, AdItem and String. Later calls reuse it through setItems, which keeps the
   * current selection.
   */
  private void showList(List<Object> materialInfos) {
    if (binding.listView.getAdapter() == null) {
      adapter = new SingleChoiceAdapter(materialInfos, 2);
      adapter.register(MusicMaterialInfo.class, new MusicItemBinder());
      adapter.register(AdItem.class, new AdFragment.AdAdapter());
      adapter.register(String.class, new MusicNoneItemBinder(new View.OnClickListener() {
        @Override public void onClick(View v) {
          returnSelectedMusic(null);
        }
      }));
      binding.listView.setAdapter(adapter);
    } else {
      adapter.setItems(materialInfos);
    }
  }

  /**
   * The count includes the String row and any ads already inserted into items.
   */
  @Override public int getMaxShowCount() {
    return items.size();
  }

  /**
   * Inserts the ad directly into items and resubmits the list, and always reports success. pos
   * must be within 0 to items.size(), or List.add throws IndexOutOfBoundsException.
   */
  @Override public boolean showAtPosition(AdItem adItem, int pos) {
    items.add(pos, adItem);
    showList(items);
    return true;
  }

  @Override
  public void scrollToTop() {
    // binding is null before onCreateView, so calls from the host activity before then are
    // ignored.
    if (binding != null) {
      binding.listView.smoothScrollToPosition(0);
    }
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    Bundle arguments = getArguments();
    // getArguments() must be non-null here. A missing key gives null, which counts as empty and
    // leaves out the String row.
    localMusicPath = arguments.getString("EXTRA_MUSIC_LOCAL_PATH");

    RecyclerView.ItemAnimator itemAnimator = binding.listView.getItemAnimator();
    // Turning off change animations stops rows from flashing while download progress and play
    // status call notifyItemChanged repeatedly.
    if (itemAnimator instanceof SimpleItemAnimator) {
      ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
    }
    binding.listView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    Drawable drawable = getResources().getDrawable(R.drawable.list_item_space_4dp);
    DividerItemDecoration decoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
    decoration.setDrawable(drawable);
    binding.listView.addItemDecoration(decoration);
    binding.listView.setHasFixedSize(true);

    // Removes a listener left by an earlier call, so the download manager never holds two of them
    // for this fragment.
    if (materialObserver != null) {
      DownloadManager2.getInstance().removeListener(materialObserver);
    }
    materialObserver = new FilterDownloadListener(downloadStateListener);
    DownloadManager2.getInstance().addListener(materialObserver);
    // Paired with removeListener in onDestroy, this lets onStateChanged update rows as playback
    // changes.
    MusicPlayer.getInstance().addListener(this);

    // Listeners are registered before loading starts, so events for the new rows reach the adapter
    // once it exists.
    loadOnlineMusic();

    loadAd();
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    VipManager.getInstance().registerReceiver(refreshReceiver);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The view is inflated without a parent, and the returned root is attached by the fragment
    // framework.
    binding = DataBindingUtil.inflate(inflater, R.layout.online_music, null, false);

    binding.loadingLayout.setRetryListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Retry asks the presenter to reload, and the observer set up in loadOnlineMusic receives
        // the new result.
        MaterialPresenter.getInstance().reload();
      }
    });

    return binding.getRoot();
  }

  /**
   * Undoes the registrations made in onCreate and onActivityCreated, and cancels a pending mapping
   * so its callback cannot refill items after destruction.
   */
  @Override public void onDestroy() {
    VipManager.getInstance().unregisterReceiver(refreshReceiver);
    super.onDestroy();
    items.clear();
    disposeSubscription(loadSubscription);
    DownloadManager2.getInstance().removeListener(materialObserver);
    MusicPlayer.getInstance().removeListener(this);
  }

  @Override public void onPause() {
    super.onPause();
    // The shared player is paused when the fragment leaves the foreground, and nothing here
    // resumes it on return.
    MusicPlayer.getInstance().pause();
  }

  /**
   * Maps each player state change back to a row through the current URI's string form.
   * updatePlayStatus also shows the failure toast for status 10.
   */
  @Override
  public void onStateChanged(MediaPlayer player, Uri currentUri, int playStatus) {
    if (adapter != null) {
      adapter.updatePlayStatus(currentUri.toString(), playStatus);
    }
  }

  /**
   * Single-selection list over mixed item types, with lookups by path and by checksum that skip
   * any item that is not a MusicMaterialInfo.
   */
  abstract class MusicAdapter extends SelectableList{
    public MusicAdapter(List<Object> sources, int count) {
      super(sources, count, SelectionMode.Single);
    }

    /**
     * A linear scan that returns the first MusicMaterialInfo whose downloaded or online path
     * matches, or -1. When the leading String row is present, the first track sits at index 1.
     */
    public int indexOfPath(String path) {
      int itemCount = getItemCount();
      int pos = -1;
      for (int i = 0; i < itemCount; i++) {
        Object itemAt = getItemAt(i);
        if (itemAt instanceof MusicMaterialInfo) {
          MusicMaterialInfo info = (MusicMaterialInfo) itemAt;
          if (info.isDownloadedOrOnlinePath(path)) {
            pos = i;
            break;
          }
        }
      }
      return pos;
    }

    /**
     * The row's stored status is updated before notifying, so the rebind in updatePlayButton shows
     * the new state.
     */
    public void updatePlayStatus(String path,int playStatus) {
      int pos = indexOfPath(path);
      if (pos >= 0) {
        Object item = getItemAt(pos);
        if (item instanceof MusicMaterialInfo) {
          MusicMaterialInfo info = (MusicMaterialInfo) item;
          info.setPlayStatus(playStatus);
          notifyItemChanged(pos);
          // play status 10: playback failed
          if (playStatus == 10) {
            ToastUtils.makeToast(CameraApp.getInstance(), R.string.download_failed_hint, Toast.LENGTH_SHORT).show();
          }
        }
      }
    }

    /**
     * Keeps the user's choice across reloads. The old selection is captured, selection is cleared
     * and the new items are set. Each old item is then found again by checksum and reselected, and
     * items missing from the new list simply lose selection.
     */
    @Override
    public void setItems(List<?> items) {
      List selectedItems = getSelectedItems();
      clearSelection();
      super.setItems(items);
      if (selectedItems != null && selectedItems.size() > 0) {
        // The cast relies on selection only being set on music rows, as every setPositionSelected
        // call here does.
        for (MusicMaterialInfo selectedItem : (List<MusicMaterialInfo>) selectedItems) {
          int pos = indexOfId(selectedItem.getData().checksum);
          if (pos >= 0) {
            setPositionSelected(pos,true);
          }
        }
      }
    }

    /**
     * Matching uses TextUtils.equals, so two null checksums also match. It returns the first hit
     * or -1.
     */
    public int indexOfId(String checksum) {
      int itemCount = getItemCount();
      int pos = -1;
      for (int i = 0; i < itemCount; i++) {
        Object itemAt = getItemAt(i);
        if (itemAt instanceof MusicMaterialInfo) {
          MusicMaterialInfo info = (MusicMaterialInfo) itemAt;
          if (TextUtils.equals(info.getData().checksum, checksum)) {
            pos = i;
            break;
          }
        }
      }
      return pos;
    }
  }
  /**
   * A concrete adapter that allows every position to be selected, including ad and String rows.
   */
  class SingleChoiceAdapter extends MusicAdapter{

    SingleChoiceAdapter(List<Object> materialInfos, int spanCount) {
      super(materialInfos, spanCount);
    }

    @Override
    public boolean canSelect(int pos) {
      return true;
    }
  }

  /**
   * Binds one track row. The circular button follows play status, and the progress bar and action
   * button follow download status. A row tap selects the track, then either plays, stops or
   * resumes it, or routes to the ad or VIP flow.
   */
  class MusicItemBinder extends BindingItemBinder<MusicMaterialInfo, MusicItemBinding> {

    /**
     * Resolved once per binder from the application resources and applied to every cover image on
     * bind.
     */
    private int overlayColor = CameraApp.getInstance().getResources().getColor(R.color.black_alpha_40);

    public MusicItemBinder() {
    }

    /**
     * The result depends only on UIHelper.needSeeAd for the item's media data.
     */
    private boolean isAdRequired(MusicMaterialInfo info) {
      info.getDownloadInfo();
      return UIHelper.needSeeAd(info.getData());
    }

    /**
     * Starts the download for the item's description URL and marks the returned record as status
     * 1, so the row shows an indeterminate bar at once. The record is stored on the item and the
     * row at position is redrawn. The from label is used only for analytics.
     */
    final void startDownload(MusicMaterialInfo info, final int position, String from) {
      String url = info.getData().description;
      DownloadInfo downloadInfo = DownloadManager2.getInstance().startDownload(url);
      downloadInfo.setStatus(1);
      info.setDownloadInfo(downloadInfo);
      getAdapter().notifyItemChanged(position);
      AnalyticsEvents.reportMusicDownload(info.getData(), "from_online", from);
    }

    /**
     * Starts a download only when there is no record, which counts as 0, or its status is -1 or
     * -2. Queued, downloading and finished items are left alone.
     */
    private void downloadIfNeeded(final MusicMaterialInfo info, int position) {
      DownloadInfo downloadInfo = info.getDownloadInfo();
      int status = downloadInfo != null ? downloadInfo.getStatus() : 0;
      if (status == 0 || status == -1 || status == -2) {
        startDownload(info, position, "todownload");
      }
    }

    // play status 5: playing, 6: paused, 10: failed
    private void
    updatePlayButton(final MusicMaterialInfo info, final BindingViewHolder<MusicItemBinding> holder, CircularProgressButton circularButton) {
      // Statuses 0, 7, 9 and 10 show an empty button that forwards to the row click. 1 to 4 show
      // indeterminate progress with no click handler. 5 shows full and stops on click. 6 shows
      // empty and reselects, then resumes. Any other value leaves the button as a previous bind
      // set it.
      switch (info.getPlayStatus()) {
        case 0:
        case 7:
        case 9:
        case 10:
          circularButton.setIndeterminateProgressMode(false);
          circularButton.setProgress(0);
          circularButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              // Forwarding to the row keeps the ad, VIP and play decisions in one place, the row
              // listener set in bind.
              holder.itemView.performClick();
            }
          });
          break;
        case 1:
        case 2:
        case 3:
        case 4:
          circularButton.setIndeterminateProgressMode(true);
          circularButton.setProgress(50);
          circularButton.setOnClickListener(null);
          break;
        case 5:
          circularButton.setIndeterminateProgressMode(false);
          circularButton.setProgress(100);
          circularButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              MusicPlayer.getInstance().stop();
            }
          });
          break;
        case 6:
          circularButton.setIndeterminateProgressMode(false);
          circularButton.setProgress(0);
          circularButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              // This uses the holder's current adapter position, not the position captured at bind
              // time.
              adapter.setPositionSelected(holder.getAdapterPosition(),true);
              MusicPlayer.getInstance().resume();
            }
          });
          break;
      }
    }

    // download status -3: finished, 0/-2: not downloaded, -1: failed, 1: queued, 3: downloading
    private void updateProgressButton(final MusicMaterialInfo info, ProgressBar loadingBar,final Button actionButton, final int position) {
      DownloadInfo downloadInfo = info.getDownloadInfo();
      // A missing record counts as status 0, the not-downloaded case.
      int status = downloadInfo != null ? downloadInfo.getStatus() : 0;
      switch (status) {
        case -3:
          // When the download is finished, tapping returns the track, or first shows a rewarded ad
          // when needSeeAd holds. After the reward, the row is redrawn and the checksum is saved,
          // and a later tap can return it.
          loadingBar.setIndeterminate(false);
          loadingBar.setProgress(100);
          actionButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              AnalyticsEvents.reportMusicApply(info.getData(), 2);
              final MediaItem data = info.getData();
              if (UIHelper.needSeeAd(info.getData())) {
                AdManager.showAdWithConfirm(getContext(), 4, new FullScreenAdListener() {
                  @Override public void onRewarded(Bundle extras) {
                    getAdapter().notifyItemChanged(position);
                    UIHelper.saveHadShowAdMaterialId(data.checksum);
                  }
                }, "music");
              }else {
                returnSelectedMusic(info);
              }

            }
          });
          break;
        case -1:
          loadingBar.setIndeterminate(false);
          loadingBar.setProgress(0);
          // Retrying goes through the same network-guarded DownloadClickListener flow as a fresh
          // download.
          actionButton.setOnClickListener(new DownloadClickListener(this, info, position, actionButton));
          if (status == -1) {
            ToastUtils.makeToast(CameraApp.getInstance(), R.string.download_failed_hint, Toast.LENGTH_SHORT).show();
          }
          break;
        case 0:
        case -2:
          loadingBar.setIndeterminate(false);
          loadingBar.setProgress(0);
          actionButton.setOnClickListener(new DownloadClickListener(this, info, position, actionButton));
          break;
        case 3:
          // Progress is soFar over total as a percent, so 3,000,000 of 4,000,000 bytes gives 75.
          // Doubles avoid integer division, and a zero or unknown size shows an indeterminate bar
          // instead.
          double downloaded = downloadInfo.getSoFarBytes();
          double total = downloadInfo.getTotalBytes();
          if (downloaded > 0 && total > 0) {
            loadingBar.setIndeterminate(false);
            loadingBar.setProgress((int) (downloaded / total * 100));
          } else {
            loadingBar.setIndeterminate(true);
          }
          actionButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              ToastUtils.makeToast(CameraApp.getInstance(), R.string.down_load_ing, Toast.LENGTH_SHORT).show();
            }
          });
          break;
        case 1:
          // Status 1 is the one startDownload sets. The button has no handler until the manager
          // reports a later status.
          loadingBar.setIndeterminate(true);
          actionButton.setOnClickListener(null);
          break;
      }
    }


    @Override protected void bind(
        final BindingViewHolder<MusicItemBinding> holder, final MusicMaterialInfo info) {
      // The position is captured once per bind, and the listeners created here use this value, so
      // they rely on the row being rebound after positions shift.
      final int position = getPosition(holder);
      boolean current = adapter.isPositionSelected(position);

      MusicItemBinding binding = holder.getBinding();

      final boolean needSeeAd = isAdRequired(info);
      final boolean needBecomeVip = UIHelper.needBecomeVip(info.getData());

      updatePlayButton(info, holder, binding.downloadButton);
      binding.setCurrent(current);
      // The preview flag needs both selection and an ad requirement, and the downloaded flag needs
      // selection and a VIP material. The selected flag is true only while no download record
      // exists.
      binding.setPreview(current && needSeeAd);
      binding.setDownloaded(current && UIHelper.isVipMaterial(info.getData()));
      binding.setSelected(info.getDownloadInfo() == null);
      holder.itemView.setSelected(current);
      binding.coverImage.setColorFilter(overlayColor);

      updateProgressButton(info, binding.loadingBar, binding.actionButton, position);

      super.bind(holder, info);

      // The status is read once per bind. The row click acts on this captured value, and a player
      // change refreshes it by rebinding through notifyItemChanged.
      int playStatus = info.getPlayStatus();

      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
            // Selection comes first, so the row is marked current even when the tap leads to an ad
            // or a VIP prompt.
            adapter.setPositionSelected(position,true);
            // show ad and apply it
            if (needSeeAd || needBecomeVip) {
              binding.actionButton.performClick();
            }else {
              // Status 5 stops and 6 resumes, while 0, 7, 9 and 10 start playback. Other statuses,
              // such as 1 to 4, play nothing but still reach downloadIfNeeded.
              switch (playStatus) {
                case 5:
                  MusicPlayer.getInstance().stop();
                  break;
                case 6:
                  MusicPlayer.getInstance().resume();
                  break;
                case 0:
                case 7:
                case 9:
                case 10:
                  // A downloaded file plays straight away. Otherwise, playing the loaded path
                  // waits on UIHelper.performNetworkAction.
                  if (info.isDownlaoded()) {
                    String loadedPath = info.getLoadedPath();
                    MusicPlayer.getInstance().play(Uri.parse(loadedPath), true);
                  }else {
                    UIHelper.performNetworkAction(new Runnable() {
                      @Override public void run() {
                        String loadedPath = info.getLoadedPath();
                        MusicPlayer.getInstance().play(Uri.parse(loadedPath), true);
                      }
                    });
                  }
                  break;
              }
              // Every tap without an ad or VIP requirement also starts the download when none is
              // finished or in progress, so previewing a track fetches it.
              downloadIfNeeded(info, position);
            }
        }
      });
    }

    @Override protected int getLayoutId() {
      return R.layout.online_music_item;
    }

    @Override protected int getBindingVariableId() {
      return 25;
    }

    /**
     * Captures the binder, item, bound position and action button, so the network-guarded flow can
     * run later and refreshList can replay the button after the VIP screen.
     */
    class DownloadClickListener implements View.OnClickListener {

      final MusicItemBinder  binder;
      final MusicMaterialInfo info;
      final int               position;
      final Button            button;

      DownloadClickListener(MusicItemBinder binder, MusicMaterialInfo info, final int position, Button button) {
        this.binder = binder;
        this.info = info;
        this.position = position;
        this.button   = button;
      }

      @Override public void onClick(View v) {
        AnalyticsEvents.reportMusicApply(info.getData(), 1);  // 1 for download
        UIHelper.performNetworkAction(new DownloadRunnable(this));
      }

      class DownloadRunnable implements Runnable {

        final DownloadClickListener listener;

        DownloadRunnable(DownloadClickListener listener) {
          this.listener = listener;
        }

        /**
         * Selects the row, then chooses in order: a rewarded ad when one is required, a VIP dialog
         * when VIP is required, and otherwise an immediate download.
         */
        @Override public void run() {
          adapter.setPositionSelected(listener.position,true);
          final MediaItem data = listener.info.getData();
          if (UIHelper.needSeeAd(data)) {
            AdManager.showAdWithConfirm(getContext(), 4, new AdShownCallback(this, data), "music");
          } else if (UIHelper.needBecomeVip(data)) {
            UIHelper.showDialog(getContext(), null, getString(R.string.filter_become_vip_for_download), new VipClickListener(this),
                new DialogCancelListener(this));
          } else {
            listener.binder.startDownload(listener.info, listener.position, "todownload");
          }
        }

        class VipClickListener implements View.OnClickListener {
          final DownloadRunnable runnable;

          VipClickListener(DownloadRunnable runnable) {
            this.runnable = runnable;
          }

          @Override public void onClick(View v) {
            AnalyticsEvents.reportBecomeVipDialog("music",1);
            // Saving the button lets refreshList click it again when the VIP broadcast arrives,
            // which restarts this flow.
            pendingButton = runnable.listener.button;
            VipActivity.start(getActivity(), "sourceSticker");
          }
        }

        class DialogCancelListener implements View.OnClickListener {
          final DownloadRunnable runnable;

          DialogCancelListener(DownloadRunnable runnable) {
            this.runnable = runnable;
          }

          /**
           * Cancelling only records the choice, and no download starts.
           */
          @Override public void onClick(View v) {
            AnalyticsEvents.reportBecomeVipDialog("music",2);
          }
        }

        class AdShownCallback extends FullScreenAdListener {
          final DownloadRunnable runnable;
          final MediaItem        data;

          AdShownCallback(DownloadRunnable runnable, MediaItem data) {
            this.runnable = runnable;
            this.data = data;
          }

          /**
           * The download starts only on reward, labelled showad, and the checksum is saved through
           * UIHelper.saveHadShowAdMaterialId.
           */
          @Override public void onRewarded(Bundle extras) {
            listener.binder.startDownload(listener.info, listener.position, "showad");
            UIHelper.saveHadShowAdMaterialId(data.checksum);
          }
        }
      }

    }
  }

  @Override public int getLayoutId() {
    // This is the layout used for ad rows in this list.
    return R.layout.online_ad_item;
  }

  @Override public String getSourceKey() {
    return "campaigin_music";
  }

  @Override public int getSlotId() {
    return 5;
  }
}
