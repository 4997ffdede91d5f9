/*
 * Prompt shown when an exchanged VIP period has ended, offering either an upgrade or a close;
 * neither outside touches nor the back key close it. Both actions report the choice through
 * AnalyticsEvents.reportTimeVipExpired and then dismiss the dialog. The upgrade path also logs a
 * become-VIP click and opens VipActivity with its own source tag.
 */
package com.zalbevan.camera.modules.settings;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.zalbevan.camera.R;
import com.zalbevan.camera.analytics.AnalyticsEvents;
import com.zalbevan.camera.databinding.SettingsItemBinding;
import com.zalbevan.camera.modules.banner.VipActivity;

public class VipExpiredDialog extends DialogFragment {

    public void onUpgradeClicked() {
        // true marks the upgrade choice, while onCloseClicked reports false.
        AnalyticsEvents.reportTimeVipExpired(true);
        AnalyticsEvents.reportBecomeVipClick("exchange_vip_expired");
        VipActivity.start(getActivity(), "sourceExchangeVipExpired");
        dismiss();
    }

    public void onCloseClicked() {
        AnalyticsEvents.reportTimeVipExpired(false);
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        SettingsItemBinding binding = DataBindingUtil.inflate(getActivity().getLayoutInflater(), R.layout.vip_exchange_expired_layout, null, false);
        binding.setSettingsItem(this);
        Dialog dialog = new AlertDialog.Builder(getActivity(), R.style.dialog_transparent_background)
                .setView(binding.getRoot()).create();
        dialog.setCanceledOnTouchOutside(false);

        // The listener returns true for both the down and up events of the back key, so back never
        // cancels this dialog.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        return dialog;
    }

}
