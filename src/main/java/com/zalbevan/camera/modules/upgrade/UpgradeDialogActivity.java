/*
 * Shows the upgrade prompt as a dialog hosted by an otherwise empty activity. onCreate copies the
 * description, version code, download URL and force flag from the extras that
 * UpgradeIntentService.showUpgradeDialog sets. onStart then either shows the dialog or finishes at
 * once. The activity passes itself as the UpgradeCallback, so either choice in the optional dialog
 * finishes it with no exit animation. In forced mode the dialog cannot be cancelled and offers
 * only the update button.
 */
package com.zalbevan.camera.modules.upgrade;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zalbevan.camera.R;
import com.zalbevan.camera.analytics.AnalyticsEvents;

public class UpgradeDialogActivity extends Activity implements UpgradeCallback {

    private boolean forceUpgrade;
    private String description;
    private int versionCode;
    private String downloadUrl;
    /**
     * Kept across onStart calls so that a dialog still on screen is not shown a second time.
     */
    AlertDialog dialog;

    private void showUpgradeDialog(final Context context, final UpgradeCallback callback) {
        final View customView = LayoutInflater.from(context).inflate(R.layout.upgrade_dialog_layout, null);
        TextView tvDescription = customView.findViewById(R.id.tv_description);
        tvDescription.setText(description);
        try {
            // The forced update button neither calls the callback nor finishes, so the activity
            // stays. When it starts again after the link is opened, onStart finds the dialog no
            // longer showing and shows it again.
            if (forceUpgrade) {
                dialog = new AlertDialog.Builder(context)
                        .setView(customView)
                        .setCancelable(false)
                        .setPositiveButton(R.string.upgrade_dialog_update_now,new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                AnalyticsEvents.reportRawEvent("event_upgrade_dialog_do_upgrade_forced");
                                startActivity(UpgradeHelper.createViewIntent(downloadUrl));
                            }
                        })
                        .create();

                // The description's text direction follows the locale; setTextDirection exists
                // only from API 17.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    tvDescription.setTextDirection(View.TEXT_DIRECTION_LOCALE);
                }
            } else {

                dialog = new AlertDialog.Builder(context)
                        .setView(customView)
                        .setCancelable(true)
                        .setPositiveButton(R.string.upgrade_dialog_update_now, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (callback != null) callback.onUpdate();
                                startActivity(UpgradeHelper.createViewIntent(downloadUrl));
                                dialog.dismiss();
                                AnalyticsEvents.reportRawEvent("event_upgrade_dialog_do_upgrade_unforced");
                            }
                        })
                        .setNegativeButton(R.string.upgrade_dialog_ignore_version, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (callback != null) callback.onIgnore();
                                // With the version in both lists, UpgradeIntentService skips both
                                // the dialog and the notification for this version code from then
                                // on.
                                UpgradeHelper.addNeverRemindVersion(versionCode);
                                UpgradeHelper.addNeverShowVersion(versionCode);
                                dialog.dismiss();
                               AnalyticsEvents.reportRawEvent("event_upgrade_dialog_ignore");
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // Back or an outside tap also finishes the activity but records
                                // nothing, so the same version can be offered again on the next
                                // check.
                                if (callback != null) callback.onIgnore();
                               AnalyticsEvents.reportRawEvent("event_upgrade_dialog_cancel");
                            }
                        })
                        .create();
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    tvDescription.setTextDirection(View.TEXT_DIRECTION_LOCALE);
                }
            }
        }catch (Exception e){

        }
        // dialog stays null if building it threw, and in that case nothing is shown.
        if (dialog != null) {
            dialog.show();
            // Buttons exist only after show(). -2 is DialogInterface.BUTTON_NEGATIVE, which forced
            // mode lacks, hence the null check.
            Button button = dialog.getButton(-2);

            if (button != null) {
                button.setTextColor(context.getResources().getColor(R.color.black_alpha_66));
            }
           AnalyticsEvents.reportRawEvent("event_upgrade_dialog_show");
        }

    }

    @Override
    public void onIgnore() {
        finish();
        // Passing 0 for both animations makes the activity close with no transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onUpdate() {
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        forceUpgrade = intent.getBooleanExtra(UpgradeHelper.UPDATE_INFO_ISFORCEUPGRADE, false);
        description = intent.getStringExtra(UpgradeHelper.UPDATE_INFO_DESCRIPTION);
        downloadUrl = intent.getStringExtra(UpgradeHelper.UPDATE_INFO_DOWN_URL);
        // A missing version code becomes -1, which fails the check in onStart.
        versionCode = intent.getIntExtra(UpgradeHelper.UPDATE_INFO_VERSION_CODE,-1);
    }


    @Override
    protected void onStart() {
        super.onStart();
        if (dialog == null || !dialog.isShowing()) {
            // The version bound is the same one UpgradeIntentService.checkUpgrade applies. For
            // example, an empty description, or a version code of 7 or the default -1, finishes
            // the activity without showing anything.
            if (!TextUtils.isEmpty(description)&&versionCode>7) {
                showUpgradeDialog(this, this);
            } else {
                finish();
                overridePendingTransition(0, 0);
            }
        }
    }
}
