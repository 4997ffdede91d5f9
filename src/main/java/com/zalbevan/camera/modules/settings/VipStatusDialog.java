/*
 * Shows when the current exchanged VIP period ends. It formats the expiry stored by
 * VipExchangeDialog into the same vip_valid message that dialog shows on success.
 */
package com.zalbevan.camera.modules.settings;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import app.config2.Configuration2;

import com.zalbevan.camera.R;
import com.zalbevan.camera.databinding.SettingsItemBinding2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VipStatusDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        SettingsItemBinding2 binding = DataBindingUtil.inflate(getActivity().getLayoutInflater(), R.layout.vip_exchange_status_layout, null, false);
        binding.setItem(this);

        // Milliseconds since the epoch, as written under this key by VipExchangeDialog.submitCode.
        final long vipExpiredTime = Configuration2.getInstance().getLongPref("lica_is_the_best_camera");
        // getDateInstance uses the default style and locale, so the text matches the date shown
        // right after exchanging a code.
        DateFormat dateFormat = SimpleDateFormat.getDateInstance();
        String dateText = dateFormat.format(new Date(vipExpiredTime));
        binding.title.setText(getString(R.string.vip_valid, dateText));

        Dialog dialog = new AlertDialog.Builder(getActivity(), R.style.dialog_transparent_background)
                .setView(binding.getRoot()).create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
