/*
 * Turns an inflated Android layout's root view into the matching data binding object, and turns a
 * root view's tag string back into a layout resource id. A static SparseIntArray maps each
 * R.layout id to a dense local number from 1 to 66. getDataBinder reads that number, rejects a
 * root view without a tag, and hands the number to one of two creation methods chosen by the
 * number's group. Each case in those methods compares the tag with one expected string before
 * constructing a binding. getLayoutId uses a map in the nested TagLookup class, built on first
 * use, to go from tag to resource id. The constants, the id table, the tag strings in the switches
 * and TagLookup must list the same layouts for both directions to agree.
 */
package com.zalbevan.camera;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalbevan.camera.databinding.FrameBindingImpl;
import com.zalbevan.camera.databinding.ToolbarLayoutBindingImpl;
import com.zalbevan.camera.databinding.NativeAdBindingImpl;
import com.zalbevan.camera.databinding.WebViewBindingImpl;
import com.zalbevan.camera.databinding.AdItemBindingImpl;
import com.zalbevan.camera.databinding.FilterItemBindingImpl;
import com.zalbevan.camera.databinding.NativeAdItemBindingImpl;
import com.zalbevan.camera.databinding.ExpandableListBindingImpl;
import com.zalbevan.camera.databinding.StoreFilterItemBindingImpl;
import com.zalbevan.camera.databinding.FilterStrengthBinding;
import com.zalbevan.camera.databinding.MusicListBinding;
import com.zalbevan.camera.databinding.FeedbackBinding;
import com.zalbevan.camera.databinding.MaterialItemBindingImpl;
import com.zalbevan.camera.databinding.AlbumPickerBinding;
import com.zalbevan.camera.databinding.CollapsingHeaderBindingImpl;
import com.zalbevan.camera.databinding.MusicItemBinding2;
import com.zalbevan.camera.databinding.HorizontalListBinding;
import com.zalbevan.camera.databinding.EmptyFiltersBinding;
import com.zalbevan.camera.databinding.AlbumsListBinding;
import com.zalbevan.camera.databinding.ControlButtonBinding;
import com.zalbevan.camera.databinding.MediaItemBinding;
import com.zalbevan.camera.databinding.ShareItemBinding;
import com.zalbevan.camera.databinding.VideoCutBinding;
import com.zalbevan.camera.databinding.BeautyPanelBinding;
import com.zalbevan.camera.databinding.BillingItemBinding;
import com.zalbevan.camera.databinding.AppBarBinding;
import com.zalbevan.camera.databinding.DateSectionTitleBinding;
import com.zalbevan.camera.databinding.ShareItemV2Binding;
import com.zalbevan.camera.databinding.CameraVideoPreviewBinding;
import com.zalbevan.camera.databinding.BeautyBinding;
import com.zalbevan.camera.databinding.PagesLayoutBinding;
import com.zalbevan.camera.databinding.MediaItemBinding2;
import com.zalbevan.camera.databinding.ShareBinding;
import com.zalbevan.camera.databinding.ListContainerBinding;
import com.zalbevan.camera.databinding.CameraHomeBinding;
import com.zalbevan.camera.databinding.FrameBinding2;
import com.zalbevan.camera.databinding.PhotosBinding;
import com.zalbevan.camera.databinding.DialogBinding;
import com.zalbevan.camera.databinding.BannerItemBinding;
import com.zalbevan.camera.databinding.SwitchLayoutBindingImpl;
import com.zalbevan.camera.databinding.LoadingListBindingImpl;
import com.zalbevan.camera.databinding.GalleryPreviewBindingImpl;
import com.zalbevan.camera.databinding.FrameBindingImpl2;
import com.zalbevan.camera.databinding.CameraPreviewBinding2;
import com.zalbevan.camera.databinding.MusicPlayerBinding;
import com.zalbevan.camera.databinding.FilterStoreBinding;
import com.zalbevan.camera.databinding.RoundedImageBinding;
import com.zalbevan.camera.databinding.VipExchangeBinding;
import com.zalbevan.camera.databinding.ShareResultBinding;
import com.zalbevan.camera.databinding.HomeFragmentBinding2;
import com.zalbevan.camera.databinding.PromotionImageBinding;
import com.zalbevan.camera.databinding.GridListBinding;
import com.zalbevan.camera.databinding.VipSuccessDialogBinding;
import com.zalbevan.camera.databinding.UnlockDialogBinding;
import com.zalbevan.camera.databinding.SwitchItemBinding;
import com.zalbevan.camera.databinding.RevealItemBinding;
import com.zalbevan.camera.databinding.FilterItemBinding;
import com.zalbevan.camera.databinding.VipSuccessBinding;
import com.zalbevan.camera.databinding.UnlockDialogBinding2;
import com.zalbevan.camera.databinding.TextValueBinding;
import com.zalbevan.camera.databinding.AboutItemBinding;
import com.zalbevan.camera.databinding.StickerPanelBinding;
import com.zalbevan.camera.databinding.VipLayoutBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps no instance state. Every table is static and filled once when its class is initialized,
 * and the shown methods only read those tables afterwards, so every instance answers the same way.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder treats 0 as an unknown layout. A constant of 0 could not be told apart from a
   * miss. The numbers run without gaps in the alphabetical order of the layout names.
   */
  private static final int LAYOUT_ADPHOTOWATCHER = 1;

  private static final int LAYOUT_ALBUMITEM = 2;

  private static final int LAYOUT_ALBUMSCONTAINER = 3;

  private static final int LAYOUT_ALBUMSLIST = 4;

  private static final int LAYOUT_BEAUTYLAYOUT = 5;

  private static final int LAYOUT_BILLINGITEMLAYOUT = 6;

  private static final int LAYOUT_CAMERABEAUTY = 7;

  private static final int LAYOUT_CAMERALAYOUT = 8;

  private static final int LAYOUT_CAMERAMORELAYOUT = 9;

  private static final int LAYOUT_CAMERAPREVIEWLAYOUT = 10;

  private static final int LAYOUT_CAMERASAVELAYOUT = 11;

  private static final int LAYOUT_DIALOGLOCKBEAUTY = 12;

  private static final int LAYOUT_DIALOGLOCKFILTER = 13;

  private static final int LAYOUT_FAVORITEPHOTOSCONTAINER = 14;

  private static final int LAYOUT_FILTERITEM = 15;

  private static final int LAYOUT_FILTERLAYOUT = 16;

  private static final int LAYOUT_FILTERSSTORE = 17;

  private static final int LAYOUT_FIXIMAGEITEM = 18;

  private static final int LAYOUT_FRAGMENTCONTAINER = 19;

  private static final int LAYOUT_GALLERY = 20;

  private static final int LAYOUT_HOMEPAGES = 21;

  private static final int LAYOUT_LOCALMUSIC = 22;

  private static final int LAYOUT_LOCALMUSICITEM = 23;

  private static final int LAYOUT_MAINPAGE = 24;

  private static final int LAYOUT_MOREITEM = 25;

  private static final int LAYOUT_MUSICITEMNONE = 26;

  private static final int LAYOUT_MUSICPICK = 27;

  private static final int LAYOUT_ONLINEADITEM = 28;

  private static final int LAYOUT_ONLINEMUSIC = 29;

  private static final int LAYOUT_ONLINEMUSICITEM = 30;

  private static final int LAYOUT_PHOTOITEM = 31;

  private static final int LAYOUT_PHOTOSECTIONITEM = 32;

  private static final int LAYOUT_PHOTOVIEWER = 33;

  /**
   * The order compares names character by character. "photo_viewer" comes before "photos" because
   * the underscore sorts below the letter s, so this is 34, right after LAYOUT_PHOTOVIEWER at 33.
   */
  private static final int LAYOUT_PHOTOS = 34;

  private static final int LAYOUT_PHOTOSWATCHER = 35;

  private static final int LAYOUT_PREWVIEWFILTERLAYOUT = 36;

  private static final int LAYOUT_PROMOTIONLAYOUT = 37;

  private static final int LAYOUT_REVEALLAYOUT = 38;

  private static final int LAYOUT_SETTINGS = 39;

  private static final int LAYOUT_SETTINGSABOUTITEM = 40;

  private static final int LAYOUT_SETTINGSABOUTUS = 41;

  private static final int LAYOUT_SETTINGSFEEDBACK = 42;

  private static final int LAYOUT_SHAREBOTTOMLAYOUT = 43;

  private static final int LAYOUT_SHAREITEM = 44;

  private static final int LAYOUT_SHAREITEMMORE = 45;

  private static final int LAYOUT_SHAREITEMNEW = 46;

  private static final int LAYOUT_SHAREMORELAYOUT = 47;

  private static final int LAYOUT_STARTITEM = 48;

  private static final int LAYOUT_STICKERCATEGORYITEM = 49;

  /**
   * Number 50 is the last one createBindingPart1 handles, since getDataBinder computes (50 - 1) /
   * 50 = 0 for it.
   */
  private static final int LAYOUT_STICKERDETAILLAYOUT = 50;

  /**
   * Number 51 is the first one sent to createBindingPart2, since (51 - 1) / 50 = 1. Inserting a
   * layout earlier in the list shifts this number and every later one up by one. The layout now at
   * 50 would then land in the second group, so its case would have to move between the two
   * switches as well.
   */
  private static final int LAYOUT_STICKERITEM = 51;

  private static final int LAYOUT_STICKERLAYOUT = 52;

  private static final int LAYOUT_STOREADITEM = 53;

  private static final int LAYOUT_STOREBANNER = 54;

  private static final int LAYOUT_STOREFILTERITEM = 55;

  private static final int LAYOUT_STOREFILTERSLIST = 56;

  private static final int LAYOUT_VIDEOCUTLAYOUT = 57;

  private static final int LAYOUT_VIDEOPREVIEWLAYOUT = 58;

  private static final int LAYOUT_VIDEOSTARTLAYOUT = 59;

  private static final int LAYOUT_VIPBANNERITEMLAYOUT = 60;

  private static final int LAYOUT_VIPEXCHANGEEXPIREDLAYOUT = 61;

  private static final int LAYOUT_VIPEXCHANGELAYOUT = 62;

  private static final int LAYOUT_VIPEXCHANGELIMITEDLAYOUT = 63;

  private static final int LAYOUT_VIPEXCHANGESTATUSLAYOUT = 64;

  private static final int LAYOUT_VIPLAYOUT = 65;

  /**
   * The highest number, 66, equals the count of layouts and the capacity given to both lookup
   * tables. A layout added after it needs a new constant, a put in each table and a case in
   * createBindingPart2. That holds while numbers stay at or below 100.
   */
  private static final int LAYOUT_WEBVIEWLAYOUT = 66;

  /**
   * Maps R.layout resource ids to the local numbers above. The initial capacity of 66 fits every
   * entry the static block puts, so the backing arrays are sized once. SparseIntArray grows on
   * demand if more keys are added.
   */
  private static final android.util.SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new android.util.SparseIntArray(66);

  static {
    // Each put pairs a resource id with its local number. A second put with the same key would
    // replace the earlier number, so each id appears once. Any id not put here reads back as 0 in
    // getDataBinder.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ad_photo_watcher, LAYOUT_ADPHOTOWATCHER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.album_item, LAYOUT_ALBUMITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.albums_container, LAYOUT_ALBUMSCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.albums_list, LAYOUT_ALBUMSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.beauty_layout, LAYOUT_BEAUTYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.billing_item_layout, LAYOUT_BILLINGITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.camera_beauty, LAYOUT_CAMERABEAUTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.camera_layout, LAYOUT_CAMERALAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.camera_more_layout, LAYOUT_CAMERAMORELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.camera_preview_layout, LAYOUT_CAMERAPREVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.camera_save_layout, LAYOUT_CAMERASAVELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_lock_beauty, LAYOUT_DIALOGLOCKBEAUTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_lock_filter, LAYOUT_DIALOGLOCKFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.favorite_photos_container, LAYOUT_FAVORITEPHOTOSCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.filter_item, LAYOUT_FILTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.filter_layout, LAYOUT_FILTERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.filters_store, LAYOUT_FILTERSSTORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fix_image_item, LAYOUT_FIXIMAGEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_container, LAYOUT_FRAGMENTCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gallery, LAYOUT_GALLERY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_pages, LAYOUT_HOMEPAGES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.local_music, LAYOUT_LOCALMUSIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.local_music_item, LAYOUT_LOCALMUSICITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_page, LAYOUT_MAINPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.more_item, LAYOUT_MOREITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.music_item_none, LAYOUT_MUSICITEMNONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.music_pick, LAYOUT_MUSICPICK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.online_ad_item, LAYOUT_ONLINEADITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.online_music, LAYOUT_ONLINEMUSIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.online_music_item, LAYOUT_ONLINEMUSICITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.photo_item, LAYOUT_PHOTOITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.photo_section_item, LAYOUT_PHOTOSECTIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.photo_viewer, LAYOUT_PHOTOVIEWER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.photos, LAYOUT_PHOTOS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.photos_watcher, LAYOUT_PHOTOSWATCHER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.prewview_filter_layout, LAYOUT_PREWVIEWFILTERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.promotion_layout, LAYOUT_PROMOTIONLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reveal_layout, LAYOUT_REVEALLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings, LAYOUT_SETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_about_item, LAYOUT_SETTINGSABOUTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_aboutus, LAYOUT_SETTINGSABOUTUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_feedback, LAYOUT_SETTINGSFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.share_bottom_layout, LAYOUT_SHAREBOTTOMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.share_item, LAYOUT_SHAREITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.share_item_more, LAYOUT_SHAREITEMMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.share_item_new, LAYOUT_SHAREITEMNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.share_more_layout, LAYOUT_SHAREMORELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.start_item, LAYOUT_STARTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sticker_category_item, LAYOUT_STICKERCATEGORYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sticker_detail_layout, LAYOUT_STICKERDETAILLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sticker_item, LAYOUT_STICKERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sticker_layout, LAYOUT_STICKERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.store_ad_item, LAYOUT_STOREADITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.store_banner, LAYOUT_STOREBANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.store_filter_item, LAYOUT_STOREFILTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.store_filters_list, LAYOUT_STOREFILTERSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.video_cut_layout, LAYOUT_VIDEOCUTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.video_preview_layout, LAYOUT_VIDEOPREVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.video_start_layout, LAYOUT_VIDEOSTARTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vip_banner_item_layout, LAYOUT_VIPBANNERITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vip_exchange_expired_layout, LAYOUT_VIPEXCHANGEEXPIREDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vip_exchange_layout, LAYOUT_VIPEXCHANGELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vip_exchange_limited_layout, LAYOUT_VIPEXCHANGELIMITEDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vip_exchange_status_layout, LAYOUT_VIPEXCHANGESTATUSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vip_layout, LAYOUT_VIPLAYOUT);
    // Last entry, number 66. The count of puts here must match the constants and the entries in
    // TagLookup. Otherwise a layout would resolve by tag but not by id, or the reverse.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.webview_layout, LAYOUT_WEBVIEWLAYOUT);
  }

  /**
   * Supplies the mappers of the androidx base adapters and of one other module, whose layouts have
   * no entries in this class's tables. Each call builds a fresh list holding new mapper instances,
   * in the order of the adds.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two adds below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.video.live.chat.pay.DataBinderMapperImpl());
    return result;
  }

  /**
   * Binds a single inflated root view. The steps are: resource id to local number, reject a root
   * with no tag, pick a creation method by the number's group, then let that method compare the
   * tag and construct the binding. An unknown id returns null without reading the tag at all.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // SparseIntArray.get yields 0 when layoutId was never put, for instance an id that belongs to
    // a dependency module. The check below therefore separates known layouts (1 to 66) from
    // everything else.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the root view's tag is read. The creation methods compare it to the expected
      // "layout/<name>_0" string for the layout.
      final Object tag = view.getTag();
      if(tag == null) {
        // Thrown only for known layouts. A view with no tag under an unknown id still gets null,
        // because this branch is never entered.
        throw new RuntimeException("view must have a tag");
      }
      // Layouts are split into groups of 50 across the creation methods
      int v = (localizedLayoutId - 1) / 50;
      // Worked numbers: local 1 gives (1 - 1) / 50 = 0, local 50 gives 49 / 50 = 0, local 51 gives
      // 50 / 50 = 1 and local 66 gives 65 / 50 = 1. So only cases 0 and 1 are reachable with the
      // current table. A local number above 100 would give 2, match no case and fall through to
      // the null return.
      switch(v) {
        case 0: {
          // Receives numbers 1 to 50, together with the tag already checked to be non-null.
          return createBindingPart1(bindingComponent, view, localizedLayoutId, tag);
        }
        case 1: {
          // Receives numbers 51 to 66.
          return createBindingPart2(bindingComponent, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached for ids that have no local number, and for any group value without a case.
    return null;
  }

  /**
   * Handles a layout whose root is several views. Only the first view's tag decides the
   * missing-tag error. No binding is constructed on this path, so every call that does not throw
   * returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Checked first so that views[0] below never indexes an empty array. A null or empty array
    // returns null before the id is looked up.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as the single-view overload. A result of 0 means the id is not in the table and
    // skips the tag check.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; the other views in the array are not examined.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // Same error text as the single-view overload. After this check passes, the method still
        // ends at the null return.
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Finds which layout a tagged root view came from. For example, "layout/photos_0" returns
   * R.layout.photos, which getDataBinder then turns into local number 34 and sends to
   * createBindingPart1.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 without touching TagLookup, so its map is not built on that call.
    if(tag == null) {
      return 0;
    }
    // Reading tagToLayoutId initializes TagLookup on first use, so its map is built then rather
    // than when this class loads. The Integer is unboxed only after the null check, because
    // unboxing a missing entry would throw NullPointerException. An unknown tag therefore gives 0,
    // which no R resource id uses.
    Integer tmpVal = TagLookup.tagToLayoutId.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * The variable ids are plain numbers in these bindings, with no names kept for them.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }

  /**
   * Constructs the binding for local numbers 1 to 50. Each case accepts exactly one tag string and
   * otherwise throws IllegalArgumentException carrying the received tag. A number outside this
   * range matches no case and gives null. The binding class for each layout is fixed by its case,
   * so read the pairing here before changing a layout or a class.
   */
  private ViewDataBinding createBindingPart1(DataBindingComponent bindingComponent,
      View view, int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      // Pattern for every case: the tag is tested with equals called on the string literal. A tag
      // that is not a String, or any other text, fails the test and reaches the throw; it never
      // causes a NullPointerException.
      case  LAYOUT_ADPHOTOWATCHER: {
        if ("layout/ad_photo_watcher_0".equals(tag)) {
          // As in every case, the result is a new binding built from the given component and view.
          // Nothing is cached here, so each call yields a separate instance.
          return new AdItemBindingImpl(bindingComponent, view);
        }
        // Example: if the root of ad_photo_watcher carried the tag "layout/album_item_0", the
        // layout id still gives local number 1. The string does not match, so this throws with
        // that tag quoted in the message instead of returning a binding.
        throw new IllegalArgumentException("The tag for ad_photo_watcher is invalid. Received: " + tag);
      }
      case  LAYOUT_ALBUMITEM: {
        if ("layout/album_item_0".equals(tag)) {
          // Referred to by its full package path, while most binding classes come from the
          // imports. Both resolve to the same databinding package.
          return new com.zalbevan.camera.databinding.GalleryAlbumItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for album_item is invalid. Received: " + tag);
      }
      case  LAYOUT_ALBUMSCONTAINER: {
        if ("layout/albums_container_0".equals(tag)) {
          return new AlbumPickerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for albums_container is invalid. Received: " + tag);
      }
      case  LAYOUT_ALBUMSLIST: {
        if ("layout/albums_list_0".equals(tag)) {
          return new AlbumsListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for albums_list is invalid. Received: " + tag);
      }
      case  LAYOUT_BEAUTYLAYOUT: {
        if ("layout/beauty_layout_0".equals(tag)) {
          return new BeautyPanelBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for beauty_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BILLINGITEMLAYOUT: {
        if ("layout/billing_item_layout_0".equals(tag)) {
          return new BillingItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for billing_item_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_CAMERABEAUTY: {
        if ("layout/camera_beauty_0".equals(tag)) {
          return new BeautyBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for camera_beauty is invalid. Received: " + tag);
      }
      // Local number 8: (8 - 1) / 50 = 0 routes it here. The expected tag repeats the layout name
      // camera_layout with the "_0" suffix, the same form TagLookup stores.
      case  LAYOUT_CAMERALAYOUT: {
        if ("layout/camera_layout_0".equals(tag)) {
          return new CameraHomeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for camera_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_CAMERAMORELAYOUT: {
        if ("layout/camera_more_layout_0".equals(tag)) {
          return new SwitchLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for camera_more_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_CAMERAPREVIEWLAYOUT: {
        if ("layout/camera_preview_layout_0".equals(tag)) {
          return new CameraPreviewBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for camera_preview_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_CAMERASAVELAYOUT: {
        if ("layout/camera_save_layout_0".equals(tag)) {
          return new ShareResultBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for camera_save_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGLOCKBEAUTY: {
        if ("layout/dialog_lock_beauty_0".equals(tag)) {
          return new UnlockDialogBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_lock_beauty is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGLOCKFILTER: {
        if ("layout/dialog_lock_filter_0".equals(tag)) {
          return new UnlockDialogBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_lock_filter is invalid. Received: " + tag);
      }
      case  LAYOUT_FAVORITEPHOTOSCONTAINER: {
        if ("layout/favorite_photos_container_0".equals(tag)) {
          return new FrameBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for favorite_photos_container is invalid. Received: " + tag);
      }
      case  LAYOUT_FILTERITEM: {
        if ("layout/filter_item_0".equals(tag)) {
          return new FilterItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for filter_item is invalid. Received: " + tag);
      }
      case  LAYOUT_FILTERLAYOUT: {
        if ("layout/filter_layout_0".equals(tag)) {
          return new FilterStrengthBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for filter_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_FILTERSSTORE: {
        if ("layout/filters_store_0".equals(tag)) {
          return new CollapsingHeaderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for filters_store is invalid. Received: " + tag);
      }
      case  LAYOUT_FIXIMAGEITEM: {
        if ("layout/fix_image_item_0".equals(tag)) {
          return new ControlButtonBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fix_image_item is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCONTAINER: {
        if ("layout/fragment_container_0".equals(tag)) {
          return new AppBarBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_container is invalid. Received: " + tag);
      }
      case  LAYOUT_GALLERY: {
        if ("layout/gallery_0".equals(tag)) {
          return new PagesLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for gallery is invalid. Received: " + tag);
      }
      case  LAYOUT_HOMEPAGES: {
        if ("layout/home_pages_0".equals(tag)) {
          return new FrameBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for home_pages is invalid. Received: " + tag);
      }
      case  LAYOUT_LOCALMUSIC: {
        if ("layout/local_music_0".equals(tag)) {
          return new LoadingListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for local_music is invalid. Received: " + tag);
      }
      case  LAYOUT_LOCALMUSICITEM: {
        if ("layout/local_music_item_0".equals(tag)) {
          return new MusicPlayerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for local_music_item is invalid. Received: " + tag);
      }
      case  LAYOUT_MAINPAGE: {
        if ("layout/main_page_0".equals(tag)) {
          return new HomeFragmentBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for main_page is invalid. Received: " + tag);
      }
      case  LAYOUT_MOREITEM: {
        if ("layout/more_item_0".equals(tag)) {
          return new SwitchItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for more_item is invalid. Received: " + tag);
      }
      case  LAYOUT_MUSICITEMNONE: {
        if ("layout/music_item_none_0".equals(tag)) {
          return new TextValueBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for music_item_none is invalid. Received: " + tag);
      }
      case  LAYOUT_MUSICPICK: {
        if ("layout/music_pick_0".equals(tag)) {
          return new ToolbarLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for music_pick is invalid. Received: " + tag);
      }
      case  LAYOUT_ONLINEADITEM: {
        if ("layout/online_ad_item_0".equals(tag)) {
          return new NativeAdItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for online_ad_item is invalid. Received: " + tag);
      }
      case  LAYOUT_ONLINEMUSIC: {
        if ("layout/online_music_0".equals(tag)) {
          return new MusicListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for online_music is invalid. Received: " + tag);
      }
      case  LAYOUT_ONLINEMUSICITEM: {
        if ("layout/online_music_item_0".equals(tag)) {
          return new MusicItemBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for online_music_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PHOTOITEM: {
        if ("layout/photo_item_0".equals(tag)) {
          return new MediaItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for photo_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PHOTOSECTIONITEM: {
        if ("layout/photo_section_item_0".equals(tag)) {
          return new DateSectionTitleBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for photo_section_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PHOTOVIEWER: {
        if ("layout/photo_viewer_0".equals(tag)) {
          return new MediaItemBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for photo_viewer is invalid. Received: " + tag);
      }
      // Local number 34, the layout named photos. Its tag "layout/photos_0" must stay distinct
      // from "layout/photo_item_0" and "layout/photos_watcher_0", since each case accepts only its
      // exact string.
      case  LAYOUT_PHOTOS: {
        if ("layout/photos_0".equals(tag)) {
          return new PhotosBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for photos is invalid. Received: " + tag);
      }
      case  LAYOUT_PHOTOSWATCHER: {
        if ("layout/photos_watcher_0".equals(tag)) {
          return new GalleryPreviewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for photos_watcher is invalid. Received: " + tag);
      }
      case  LAYOUT_PREWVIEWFILTERLAYOUT: {
        if ("layout/prewview_filter_layout_0".equals(tag)) {
          return new FilterStoreBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for prewview_filter_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_PROMOTIONLAYOUT: {
        if ("layout/promotion_layout_0".equals(tag)) {
          return new PromotionImageBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for promotion_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_REVEALLAYOUT: {
        if ("layout/reveal_layout_0".equals(tag)) {
          return new RevealItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for reveal_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_SETTINGS: {
        if ("layout/settings_0".equals(tag)) {
          return new ExpandableListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for settings is invalid. Received: " + tag);
      }
      case  LAYOUT_SETTINGSABOUTITEM: {
        if ("layout/settings_about_item_0".equals(tag)) {
          return new AboutItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for settings_about_item is invalid. Received: " + tag);
      }
      case  LAYOUT_SETTINGSABOUTUS: {
        if ("layout/settings_aboutus_0".equals(tag)) {
          // Also written with its full package path, in the same package as the imported binding
          // classes.
          return new com.zalbevan.camera.databinding.RecyclerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for settings_aboutus is invalid. Received: " + tag);
      }
      case  LAYOUT_SETTINGSFEEDBACK: {
        if ("layout/settings_feedback_0".equals(tag)) {
          return new FeedbackBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for settings_feedback is invalid. Received: " + tag);
      }
      case  LAYOUT_SHAREBOTTOMLAYOUT: {
        if ("layout/share_bottom_layout_0".equals(tag)) {
          return new HorizontalListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for share_bottom_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_SHAREITEM: {
        if ("layout/share_item_0".equals(tag)) {
          return new ShareItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for share_item is invalid. Received: " + tag);
      }
      case  LAYOUT_SHAREITEMMORE: {
        if ("layout/share_item_more_0".equals(tag)) {
          return new ShareItemV2Binding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for share_item_more is invalid. Received: " + tag);
      }
      case  LAYOUT_SHAREITEMNEW: {
        if ("layout/share_item_new_0".equals(tag)) {
          return new ShareBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for share_item_new is invalid. Received: " + tag);
      }
      // Local number 47. A mismatched tag here throws with "share_more_layout" in the message,
      // which names the layout whose case was reached.
      case  LAYOUT_SHAREMORELAYOUT: {
        if ("layout/share_more_layout_0".equals(tag)) {
          return new DialogBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for share_more_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_STARTITEM: {
        if ("layout/start_item_0".equals(tag)) {
          return new FrameBindingImpl2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for start_item is invalid. Received: " + tag);
      }
      case  LAYOUT_STICKERCATEGORYITEM: {
        if ("layout/sticker_category_item_0".equals(tag)) {
          return new RoundedImageBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for sticker_category_item is invalid. Received: " + tag);
      }
      // Number 50, the last case in this method. A layout pushed past 50 by an insertion must have
      // its case moved into createBindingPart2.
      case  LAYOUT_STICKERDETAILLAYOUT: {
        if ("layout/sticker_detail_layout_0".equals(tag)) {
          return new GridListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for sticker_detail_layout is invalid. Received: " + tag);
      }
    }
    // Reached only when a number has no case in this switch. getDataBinder never passes one while
    // each number from 1 to 50 has a case here.
    return null;
  }

  /**
   * Constructs the binding for local numbers 51 to 66, with the same tag test and exception as
   * createBindingPart1. Together the two switches must cover every number from 1 to 66 exactly
   * once.
   */
  private ViewDataBinding createBindingPart2(DataBindingComponent bindingComponent,
      View view, int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      // Number 51: (51 - 1) / 50 = 1 routes it here.
      case  LAYOUT_STICKERITEM: {
        if ("layout/sticker_item_0".equals(tag)) {
          return new FilterItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for sticker_item is invalid. Received: " + tag);
      }
      case  LAYOUT_STICKERLAYOUT: {
        if ("layout/sticker_layout_0".equals(tag)) {
          return new StickerPanelBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for sticker_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_STOREADITEM: {
        if ("layout/store_ad_item_0".equals(tag)) {
          return new NativeAdBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for store_ad_item is invalid. Received: " + tag);
      }
      case  LAYOUT_STOREBANNER: {
        if ("layout/store_banner_0".equals(tag)) {
          return new StoreFilterItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for store_banner is invalid. Received: " + tag);
      }
      case  LAYOUT_STOREFILTERITEM: {
        if ("layout/store_filter_item_0".equals(tag)) {
          return new MaterialItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for store_filter_item is invalid. Received: " + tag);
      }
      // Local number 56: (56 - 1) / 50 = 1, so it belongs in this switch and not in
      // createBindingPart1.
      case  LAYOUT_STOREFILTERSLIST: {
        if ("layout/store_filters_list_0".equals(tag)) {
          return new EmptyFiltersBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for store_filters_list is invalid. Received: " + tag);
      }
      case  LAYOUT_VIDEOCUTLAYOUT: {
        if ("layout/video_cut_layout_0".equals(tag)) {
          return new VideoCutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for video_cut_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_VIDEOPREVIEWLAYOUT: {
        if ("layout/video_preview_layout_0".equals(tag)) {
          return new CameraVideoPreviewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for video_preview_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_VIDEOSTARTLAYOUT: {
        if ("layout/video_start_layout_0".equals(tag)) {
          return new ListContainerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for video_start_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_VIPBANNERITEMLAYOUT: {
        if ("layout/vip_banner_item_layout_0".equals(tag)) {
          return new BannerItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for vip_banner_item_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_VIPEXCHANGEEXPIREDLAYOUT: {
        if ("layout/vip_exchange_expired_layout_0".equals(tag)) {
          // Written with its full package path, resolving to the same databinding package as the
          // imports.
          return new com.zalbevan.camera.databinding.SettingsItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for vip_exchange_expired_layout is invalid. Received: " + tag);
      }
      // Local number 62. Its tag "layout/vip_exchange_layout_0" is separate from the expired,
      // limited and status variants, each checked in its own case.
      case  LAYOUT_VIPEXCHANGELAYOUT: {
        if ("layout/vip_exchange_layout_0".equals(tag)) {
          return new VipExchangeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for vip_exchange_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_VIPEXCHANGELIMITEDLAYOUT: {
        if ("layout/vip_exchange_limited_layout_0".equals(tag)) {
          return new VipSuccessDialogBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for vip_exchange_limited_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_VIPEXCHANGESTATUSLAYOUT: {
        if ("layout/vip_exchange_status_layout_0".equals(tag)) {
          return new VipSuccessBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for vip_exchange_status_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_VIPLAYOUT: {
        if ("layout/vip_layout_0".equals(tag)) {
          return new VipLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for vip_layout is invalid. Received: " + tag);
      }
      // Number 66, the highest. A 67th layout added after it would still route here, since (67 -
      // 1) / 50 = 1.
      case  LAYOUT_WEBVIEWLAYOUT: {
        if ("layout/webview_layout_0".equals(tag)) {
          return new WebViewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for webview_layout is invalid. Received: " + tag);
      }
    }
    // Null for any number this switch has no case for.
    return null;
  }

  /**
   * Keeps the tag-to-id map in its own nested class, so the map is built the first time
   * getLayoutId reads it rather than when the outer class is initialized. Java runs a class's
   * static initializer once, even when several threads reach it together.
   */
  private static class TagLookup {
    /**
     * HashMap rounds a capacity of 66 up to a table of 128, with a resize threshold of 96 at the
     * default 0.75 load factor. The 66 puts below therefore never trigger a rehash.
     */
    static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(66);

    static {
      // Keys must match, character for character, the strings compared in the creation methods.
      // Each value is a resource id that the outer static block maps to a local number.
      // getDataBinder can reach an entry here only if its id is also put there.
      tagToLayoutId.put("layout/ad_photo_watcher_0", R.layout.ad_photo_watcher);
      tagToLayoutId.put("layout/album_item_0", R.layout.album_item);
      tagToLayoutId.put("layout/albums_container_0", R.layout.albums_container);
      tagToLayoutId.put("layout/albums_list_0", R.layout.albums_list);
      tagToLayoutId.put("layout/beauty_layout_0", R.layout.beauty_layout);
      tagToLayoutId.put("layout/billing_item_layout_0", R.layout.billing_item_layout);
      tagToLayoutId.put("layout/camera_beauty_0", R.layout.camera_beauty);
      tagToLayoutId.put("layout/camera_layout_0", R.layout.camera_layout);
      tagToLayoutId.put("layout/camera_more_layout_0", R.layout.camera_more_layout);
      tagToLayoutId.put("layout/camera_preview_layout_0", R.layout.camera_preview_layout);
      tagToLayoutId.put("layout/camera_save_layout_0", R.layout.camera_save_layout);
      tagToLayoutId.put("layout/dialog_lock_beauty_0", R.layout.dialog_lock_beauty);
      tagToLayoutId.put("layout/dialog_lock_filter_0", R.layout.dialog_lock_filter);
      tagToLayoutId.put("layout/favorite_photos_container_0", R.layout.favorite_photos_container);
      tagToLayoutId.put("layout/filter_item_0", R.layout.filter_item);
      tagToLayoutId.put("layout/filter_layout_0", R.layout.filter_layout);
      tagToLayoutId.put("layout/filters_store_0", R.layout.filters_store);
      tagToLayoutId.put("layout/fix_image_item_0", R.layout.fix_image_item);
      tagToLayoutId.put("layout/fragment_container_0", R.layout.fragment_container);
      tagToLayoutId.put("layout/gallery_0", R.layout.gallery);
      tagToLayoutId.put("layout/home_pages_0", R.layout.home_pages);
      tagToLayoutId.put("layout/local_music_0", R.layout.local_music);
      tagToLayoutId.put("layout/local_music_item_0", R.layout.local_music_item);
      tagToLayoutId.put("layout/main_page_0", R.layout.main_page);
      tagToLayoutId.put("layout/more_item_0", R.layout.more_item);
      tagToLayoutId.put("layout/music_item_none_0", R.layout.music_item_none);
      tagToLayoutId.put("layout/music_pick_0", R.layout.music_pick);
      tagToLayoutId.put("layout/online_ad_item_0", R.layout.online_ad_item);
      tagToLayoutId.put("layout/online_music_0", R.layout.online_music);
      tagToLayoutId.put("layout/online_music_item_0", R.layout.online_music_item);
      tagToLayoutId.put("layout/photo_item_0", R.layout.photo_item);
      tagToLayoutId.put("layout/photo_section_item_0", R.layout.photo_section_item);
      tagToLayoutId.put("layout/photo_viewer_0", R.layout.photo_viewer);
      tagToLayoutId.put("layout/photos_0", R.layout.photos);
      tagToLayoutId.put("layout/photos_watcher_0", R.layout.photos_watcher);
      tagToLayoutId.put("layout/prewview_filter_layout_0", R.layout.prewview_filter_layout);
      tagToLayoutId.put("layout/promotion_layout_0", R.layout.promotion_layout);
      tagToLayoutId.put("layout/reveal_layout_0", R.layout.reveal_layout);
      tagToLayoutId.put("layout/settings_0", R.layout.settings);
      tagToLayoutId.put("layout/settings_about_item_0", R.layout.settings_about_item);
      tagToLayoutId.put("layout/settings_aboutus_0", R.layout.settings_aboutus);
      tagToLayoutId.put("layout/settings_feedback_0", R.layout.settings_feedback);
      tagToLayoutId.put("layout/share_bottom_layout_0", R.layout.share_bottom_layout);
      tagToLayoutId.put("layout/share_item_0", R.layout.share_item);
      tagToLayoutId.put("layout/share_item_more_0", R.layout.share_item_more);
      tagToLayoutId.put("layout/share_item_new_0", R.layout.share_item_new);
      tagToLayoutId.put("layout/share_more_layout_0", R.layout.share_more_layout);
      tagToLayoutId.put("layout/start_item_0", R.layout.start_item);
      tagToLayoutId.put("layout/sticker_category_item_0", R.layout.sticker_category_item);
      tagToLayoutId.put("layout/sticker_detail_layout_0", R.layout.sticker_detail_layout);
      tagToLayoutId.put("layout/sticker_item_0", R.layout.sticker_item);
      tagToLayoutId.put("layout/sticker_layout_0", R.layout.sticker_layout);
      tagToLayoutId.put("layout/store_ad_item_0", R.layout.store_ad_item);
      tagToLayoutId.put("layout/store_banner_0", R.layout.store_banner);
      tagToLayoutId.put("layout/store_filter_item_0", R.layout.store_filter_item);
      tagToLayoutId.put("layout/store_filters_list_0", R.layout.store_filters_list);
      tagToLayoutId.put("layout/video_cut_layout_0", R.layout.video_cut_layout);
      tagToLayoutId.put("layout/video_preview_layout_0", R.layout.video_preview_layout);
      tagToLayoutId.put("layout/video_start_layout_0", R.layout.video_start_layout);
      tagToLayoutId.put("layout/vip_banner_item_layout_0", R.layout.vip_banner_item_layout);
      tagToLayoutId.put("layout/vip_exchange_expired_layout_0", R.layout.vip_exchange_expired_layout);
      tagToLayoutId.put("layout/vip_exchange_layout_0", R.layout.vip_exchange_layout);
      tagToLayoutId.put("layout/vip_exchange_limited_layout_0", R.layout.vip_exchange_limited_layout);
      tagToLayoutId.put("layout/vip_exchange_status_layout_0", R.layout.vip_exchange_status_layout);
      tagToLayoutId.put("layout/vip_layout_0", R.layout.vip_layout);
      // Last of the 66 entries, matching the count of constants and of ids in the outer table.
      tagToLayoutId.put("layout/webview_layout_0", R.layout.webview_layout);
    }
  }
}
