/*
 * Shows a static layout in a transparent-background dialog that outside touches do not close. The
 * fragment itself is set as the layout's settingsItem binding variable, and no other behaviour is
 * defined here.
 */
package com.zalbevan.camera.modules.settings;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.zalbevan.camera.R;
import com.zalbevan.camera.databinding.SettingsBaseBinding;

public class VipLimitedDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        SettingsBaseBinding binding = DataBindingUtil.inflate(getActivity().getLayoutInflater(), R.layout.vip_exchange_limited_layout, null, false);
        binding.setSettingsItem(this);
        Dialog dialog = new AlertDialog.Builder(getActivity(), R.style.dialog_transparent_background)
                .setView(binding.getRoot()).create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
