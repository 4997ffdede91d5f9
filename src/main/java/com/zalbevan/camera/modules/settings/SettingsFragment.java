/*
 * Shows the settings screen as an expandable list with two groups. The first group holds three
 * switches bound to stored boolean preferences, and the second holds rows that open other screens
 * or dialogs. The adapter stores rows by id but looks them up by list position, so the ids handed
 * out by the static counters must equal the row positions. Every group is expanded at creation,
 * group clicks are consumed and the first group's header is hidden, so the list reads as one flat
 * list. In debug mode a long press at one position opens a dialog with device details and a retry
 * toggle.
 */
package com.zalbevan.camera.modules.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.zalbevan.camera.CameraApp;
import com.zalbevan.camera.R;
import com.zalbevan.camera.analytics.AnalyticsEvents;
import com.zalbevan.camera.base.BaseDialogFragment;
import com.zalbevan.camera.databinding.ExpandableListBinding;
import com.zalbevan.camera.modules.banner.VipActivity;
import com.zalbevan.camera.modules.settings.about.AboutUsActivity;
import com.zalbevan.camera.modules.settings.feedback.FeedbackActivity;
import com.zalbevan.camera.modules.settings.rating.RatingGuideActivity;
import com.zalbevan.camera.vip.VipManager;
import com.zalbevan.camera.widgets.SwitchCompatEx;

import app.config2.Configuration2;
import common.util.DensityUtil;

import java.util.HashMap;
import java.util.Map;

public class SettingsFragment extends BaseDialogFragment implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {

  private ExpandableListBinding binding;

  private SettingsListAdapter adapter = null;

  /**
   * Group header data: the group's key and its title string resource.
   */
  private static class SettingsGroupItem {
  	private int id = -1;
  	private int titleResId = -1;

  	public SettingsGroupItem(int id, int titleResId) {
  		this.id = id;
  		this.titleResId = titleResId;
	}
  }

  /**
   * Child row data; id must equal the row's position within its group.
   */
  private static class SettingsChildItem {
	  private int id = -1;
	  private int extra = -1;
	  private int titleResId = -1;
	  // 0: opens a screen, 1: switch, 2: plain text
	  private int type = -1;

    public SettingsChildItem(int id, int extra, int titleResId, int type) {
		this.id = id;
		this.extra = extra;
	    this.titleResId = titleResId;
	    this.type = type;
	}
  }

  /**
   * Groups and children sit in maps keyed by id, but every lookup passes a list position as the
   * key. Ids therefore have to run 0, 1, 2 and so on without gaps in each group, and
   * getChildrenCount's size gives the positions in use.
   */
  private class SettingsListAdapter extends BaseExpandableListAdapter {
	  private Context context = null;
	  private Map<Integer, SettingsGroupItem> groups = new HashMap<Integer, SettingsGroupItem>();
	  private Map<Integer, Map<Integer, SettingsChildItem>> children = new HashMap<Integer, Map<Integer, SettingsChildItem>>();

	  public SettingsListAdapter(Context context) {
		  this.context = context;
	  }

	  private void addGroup(int groupId, int resId) {
		  this.groups.put(groupId, new SettingsGroupItem(groupId, resId));
	  }

	  /**
	   * The inner map is created on the first child of a group; adding the same childId again
	   * replaces the earlier row.
	   */
	  private void addChild(int groupId, int childId, int extra, int resId, int type) {
		  if (!this.children.containsKey(groupId)) {
			  this.children.put(groupId, new HashMap<Integer, SettingsChildItem>());
		  }

		  this.children.get(groupId).put(childId, new SettingsChildItem(childId, extra, resId, type));
	  }

	  /**
	   * Group 0 gets three switch rows (type 1) and group 1 gets six rows that open screens (type
	   * 0); no type 2 rows are added.
	   */
	  public void populate() {
		  addGroup(0, R.string.settings_title_general);
		  addGroup(1, R.string.settings_other);
		  addChild(0, ITEM_AUTOMATIC_BEAUTY, 0, R.string.settings_automatic_beauty, 1);
		  addChild(0, ITEM_LOGO_WATERMARK, 0, R.string.settings_logo_watermark, 1);
		  addChild(0, ITEM_SHUTTER_SOUND, 0, R.string.settings_shutter_sound, 1);
		  addChild(1, ITEM_VIP_BECOME, 0, R.string.settings_become_vip, 0);
		  addChild(1, ITEM_VIP_EXPERIENCE, 0, R.string.settings_experience_vip, 0);
		  addChild(1, ITEM_RATE_US, 0, R.string.settings_rate_us, 0);
		  addChild(1, ITEM_FEEDBACK, 0, R.string.settings_feedback, 0);
		  addChild(1, ITEM_QANDA, 0, R.string.settings_qanda, 0);
		  addChild(1, ITEM_ABOUT, 0, R.string.settings_about, 0);
	  }

	  @Override
	  public Object getChild(int groupPosition, int childPosition) {
		  // groupPosition and childPosition are used directly as map keys, which works only
		  // because ids match positions.
		  return this.children.get(groupPosition).get(childPosition);
	  }

	  @Override
	  public long getChildId(int groupPosition, int childPosition) {
		  return childPosition;
	  }

	  @Override
	  public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
							   View convertView, ViewGroup parent) {
		  // A new row is inflated on every call, so the switch listener set below belongs only to
		  // this row and never to an earlier one.
		  LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		  convertView = inflater.inflate(R.layout.settings_subitem, null);

		  SettingsChildItem mGroup = (SettingsChildItem) getChild(groupPosition, childPosition);

		  TextView titleView = (TextView) convertView.findViewById(R.id.title);
		  TextView subTitleView = (TextView) convertView.findViewById(R.id.subTitle);
		  SwitchCompatEx switchView = (SwitchCompatEx) convertView.findViewById(R.id.switch_1);
		  ImageView toActivityView = (ImageView) convertView.findViewById(R.id.to_activity);
		  View topDivider = convertView.findViewById(R.id.top_divider_line);
		  View bottomDivider = convertView.findViewById(R.id.bottom_divider_line);

		  titleView.setText(this.context.getString(mGroup.titleResId));

		  // Every row hides its subtitle.
		  subTitleView.setVisibility(View.GONE);

		  // The first row of any group after the first gets a full top line, the last row of a
		  // group gets a full bottom line, and other rows get only a padded bottom line. In group
		  // 0, rows 0 and 1 take the padded case and row 2 takes the last-row case.
		  if (groupPosition != 0 && childPosition == 0) {
			  topDivider.setBackgroundColor(getResources().getColor(R.color.black_alpha_20));
			  bottomDivider.setBackgroundResource(R.drawable.list_item_padding_divider);
		  } else if (isLastChild) {
			  topDivider.setVisibility(View.GONE);
			  bottomDivider.setBackgroundColor(getResources().getColor(R.color.black_alpha_20));
		  } else {
			  topDivider.setVisibility(View.GONE);
			  bottomDivider.setBackgroundResource(R.drawable.list_item_padding_divider);
		  }

		  if (mGroup.type == 0) {
			  switchView.setVisibility(View.GONE);
			  toActivityView.setVisibility(View.VISIBLE);
		  } else if (mGroup.type == 1) {
			  switchView.setVisibility(View.VISIBLE);
			  toActivityView.setVisibility(View.GONE);

			  // Each switch row reads its stored preference and writes every change back. The
			  // checked state is set before the listener is attached, so setting the initial value
			  // logs no analytics event.
			  if (groupPosition == 0) {
				  if (childPosition == ITEM_AUTOMATIC_BEAUTY) {
					  switchView.setChecked(Configuration2.getInstance().getBooleanPref("is_automatic_beauty"));
					  switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						  @Override
						  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							  AnalyticsEvents.reportAutoBeauty(isChecked);
							  Configuration2.getInstance().putBoolean2("is_automatic_beauty", isChecked);
						  }
					  });
				  } else if (childPosition == ITEM_LOGO_WATERMARK) {
					  switchView.setChecked(Configuration2.getInstance().getBooleanPref("is_logo_watermark"));
					  switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						  @Override
						  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							  AnalyticsEvents.reportSettingWater(isChecked);
							  Configuration2.getInstance().putBoolean2("is_logo_watermark", isChecked);
						  }
					  });
				  } else if (childPosition == ITEM_SHUTTER_SOUND) {
					  switchView.setChecked(Configuration2.getInstance().getBooleanPref("is_shutter_sound"));
					  switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						  @Override
						  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							  AnalyticsEvents.reportShutterSound(isChecked);
							  Configuration2.getInstance().putBoolean2("is_shutter_sound", isChecked);
						  }
					  });
				  }
			  }
		  } else if (mGroup.type == 2) {
			  switchView.setVisibility(View.GONE);
			  toActivityView.setVisibility(View.GONE);
		  }

		  return convertView;
	  }

	  @Override
	  public int getChildrenCount(int groupPosition) {
		  // A group with no children reports 0 rows.
		  if (this.children.containsKey(groupPosition)) {
			  return this.children.get(groupPosition).size();
		  } else {
			  return 0;
		  }
	  }

	  @Override
	  public Object getGroup(int groupPosition) {
		  return this.groups.get(groupPosition);
	  }

	  @Override
	  public int getGroupCount() {
		  return this.groups.size();
	  }

	  @Override
	  public long getGroupId(int groupPosition) {
		  return groupPosition;
	  }

	  @Override
	  public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
							   ViewGroup parent) {
		  // Header rows reuse convertView when the list provides one.
		  if (convertView == null) {
              LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
              convertView = inflater.inflate(R.layout.settings_mainitem, null);
		  }

		  SettingsGroupItem mGroup = (SettingsGroupItem) getGroup(groupPosition);
		  TextView titleView = (TextView) convertView.findViewById(R.id.title);
		  titleView.setText(this.context.getString(mGroup.titleResId));
		  // The first group's header is hidden, so the three switches show with no title above
		  // them; the second group's title stays visible.
		  if (groupPosition == 0) {
			  convertView.setVisibility(View.GONE);
		  } else {
			  convertView.setVisibility(View.VISIBLE);
		  }

		  return convertView;
	  }

	  @Override
	  public boolean hasStableIds() {
		  return false;
	  }

	  @Override
	  public boolean isChildSelectable(int groupPosition, int childPosition) {
		  return true;
	  }
  }

  /**
   * Created with an empty arguments bundle.
   */
  public static SettingsFragment newInstance() {
    Bundle args = new Bundle();
    SettingsFragment fragment = new SettingsFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Only acts in debug mode. It builds a text dump of screen metrics, build constants, the
   * advertising id, user dimen, Android ID and device build fields, then shows it in a dialog.
   */
  private void showDebugInfo() {
    if (DensityUtil.isDebugMode()) {
      StringBuffer buffer = new StringBuffer();
      // Screen
      DisplayMetrics dm = getResources().getDisplayMetrics();
      buffer.append("ScreenWidth:").append(dm.widthPixels).append("\n")
          .append("ScreenHeight:").append(dm.heightPixels).append("\n")
          .append("ScreenDensity:").append(dm.density).append("\n")
          .append("DensityDPI:").append(dm.densityDpi).append("\n");
      // Version
      buffer.append("VersionName:").append("1.0.4176").append("\n")
          .append("VersionCode:").append(7).append("\n")
          .append("CommitHash:").append("null").append("\n")
          .append("Channel:").append("B1").append("\n");
      // ADID
      buffer.append("GoogleADID:").append(DensityUtil.getGoogleAdId(CameraApp.getInstance().getApplicationContext())).append("\n");
	  buffer.append("UserDimen:").append(DensityUtil.getUserDimen(CameraApp.getInstance().getApplicationContext())).append("\n");
      // Version Tag
	  buffer.append("VersionTag:").append("").append("\n");
	  // Android ID
	  buffer.append("AndroidID:").append(DensityUtil.getAndroidId(CameraApp.getInstance().getApplicationContext())).append("\n");
      buffer.append("Build.MANUFACTURER:").append(Build.MANUFACTURER).append("\n");
      buffer.append("Build.MODEL:").append(Build.MODEL).append("\n");
      buffer.append("Build.PRODUCT:").append(Build.PRODUCT).append("\n");
      buffer.append("Build.VERSION.RELEASE:").append(Build.VERSION.RELEASE).append("\n");
      buffer.append("Build.VERSION.SDK_INT:").append(Build.VERSION.SDK_INT).append("\n");

      AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
      // The button label names the action a press will take; pressing flips the static
      // retryEnabled flag, which keeps its value for the life of the process.
      dialog.setButton(DialogInterface.BUTTON_POSITIVE, retryEnabled ? "disable retry" : "enable retry", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          retryEnabled = !retryEnabled;
          dialog.dismiss();
        }
      });
      dialog.setMessage(buffer);
      dialog.show();
    }
  }

  @Override
  public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                              int childPosition, long id) {
    // Only rows of the second group act on click; first-group rows respond through their own
    // switches.
    if (groupPosition == 1) {
      if (childPosition == ITEM_VIP_BECOME) {
        VipActivity.start(getActivity(), "sourceSettings");
      } else if (childPosition == ITEM_VIP_EXPERIENCE) {
        // The dialog is chosen by VIP state: a purchased VIP gets the limited dialog, otherwise a
        // valid exchange gets the status dialog, and anyone else gets the exchange dialog.
        DialogFragment dialog = VipManager.getInstance().hasPurchasedVip() ? new VipLimitedDialog() : (
            VipManager.getInstance().isVipExchangeValid() ? new VipStatusDialog() : new VipExchangeDialog());
        dialog.show(getChildFragmentManager(), "vip_exchange");
      } else if (childPosition == ITEM_RATE_US) {
        Intent RatingIntent = new Intent(getActivity(), RatingGuideActivity.class);
        RatingIntent.putExtra("EXTRA_BY_SOURCE", "settings");
        getContext().startActivity(RatingIntent);
      } else if (childPosition == ITEM_FEEDBACK) {
        Intent FeedbackIntent = new Intent(getActivity(), FeedbackActivity.class);
        FeedbackIntent.putExtra("EXTRA_BY_SOURCE", "settings");
        getContext().startActivity(FeedbackIntent);
      } else if (childPosition == ITEM_QANDA) {
		  FaqActivity.start(getActivity(), "settings");
      } else if (childPosition == ITEM_ABOUT) {
        AnalyticsEvents.reportRawEvent("event_enter_about");
        getContext().startActivity(new Intent(getActivity(), AboutUsActivity.class));
      }
    }

    // Returning false leaves the click unconsumed, so the list's default handling still runs.
    return false;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.settings, container, false);
    binding = DataBindingUtil.bind(view);

    // populate has to run before setAdapter so the first layout already sees both groups.
    adapter = new SettingsListAdapter(getActivity());
    adapter.populate();
    binding.expandableList.setAdapter(adapter);

    binding.expandableList.setOnGroupClickListener(this);
    binding.expandableList.setOnChildClickListener(this);
    // Flat positions count header rows too. With the hidden first header at 0, its three rows at 1
    // to 3 and the second header at 4, position 6 is the second row of the second group; a long
    // press there opens the debug dialog and consumes the press.
    binding.expandableList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 6) {
          showDebugInfo();
          return true;
        }
        return false;
      }
    });

    // On Lollipop and later an empty footer view is added below the last row.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      binding.expandableList.addFooterView(new View(getActivity()));
    }

    // Every group is expanded here; because onGroupClick consumes clicks, no group can be
    // collapsed afterwards.
    for(int i = 0; i < adapter.getGroupCount(); i ++) {
      binding.expandableList.expandGroup(i);
    }

    return view;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Rows are rebuilt on return, so each switch rereads any preference changed elsewhere.
    if (adapter != null) adapter.notifyDataSetChanged();
  }

  // Consumes group clicks so groups stay expanded
  @Override
  public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
    return true;
  }

  // Child ids of the "general" group
  public static int idCounterA = 0;
  /**
   * Each constant takes the counter's current value and then increments it, giving 0, 1 and 2. The
   * counter must be declared above the constants it feeds.
   */
  public static final int ITEM_AUTOMATIC_BEAUTY = idCounterA ++;
  public static final int ITEM_LOGO_WATERMARK = idCounterA ++;
  public static final int ITEM_SHUTTER_SOUND = idCounterA ++;
  // Child ids of the "other" group
  public static int idCounterB = 0;
  /**
   * Counting starts again at 0 for the second group and runs 0 through 5, the same positions the
   * adapter looks up.
   */
  public static final int ITEM_VIP_BECOME = idCounterB ++;
  public static final int ITEM_VIP_EXPERIENCE = idCounterB ++;
  public static final int ITEM_RATE_US = idCounterB ++;
  public static final int ITEM_FEEDBACK = idCounterB ++;
  public static final int ITEM_QANDA = idCounterB ++;
  public static final int ITEM_ABOUT = idCounterB ++;
  /**
   * Changed only by the button in the debug dialog.
   */
  public static boolean retryEnabled = false;
}
