/*
 * Dialog where the user enters an exchange code, which is checked against the server to unlock a
 * time-limited VIP period. onCreateDialog inflates the layout and keeps its binding, and
 * submitCode then uses that binding. submitCode checks the input and connectivity, shows a
 * touch-blocking loading frame, and requests the code asynchronously through ConfigRepository. On
 * a valid response it stores the computed expiry, the code and a validity flag in Configuration2,
 * shows the expiry date, hides the keyboard and sends a local broadcast; any other response shows
 * the title text again. VipStatusDialog later reads the stored expiry.
 */
package com.zalbevan.camera.modules.settings;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalbevan.camera.R;
import com.zalbevan.camera.analytics.AnalyticsEvents;
import com.zalbevan.camera.cache.ConfigRepository;
import com.zalbevan.camera.databinding.SettingsInputBinding;
import com.zalbevan.camera.media.ExchangeActiveResponse;
import com.zalbevan.camera.rx.EmptyErrorAction;
import com.zalbevan.camera.rx.RxHelper;
import com.zalbevan.camera.utility.UIHelper;

import app.config2.Configuration2;
import common.base.app.AppContext;
import common.util.DensityUtil;
import com.taltevel.ads.internal.utils.Logger;
import rx.functions.Action1;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VipExchangeDialog extends DialogFragment {

    private Logger log = Logger.forTag(getClass().getSimpleName());

    /**
     * Assigned in onCreateDialog. submitCode touches its views, so it can only be called after the
     * dialog has been created.
     */
    private SettingsInputBinding binding;

    /**
     * An empty code returns without any feedback. With no network a toast is shown and nothing is
     * sent.
     */
    public void submitCode() {
        final String code = binding.nameEdit.getText().toString();
        if (TextUtils.isEmpty(code)) {
            return;
        }

        if (!DensityUtil.isNetworkAvailable(AppContext.get())) {
            Toast.makeText(AppContext.get(), R.string.network_disconnect_toast_hint, Toast.LENGTH_SHORT).show();
            return;
        }

        // While the request runs, the title is hidden and the dialog cannot be cancelled. Both the
        // success and error callbacks hide the loading frame and make the dialog cancelable again.
        binding.loadingFrame.setVisibility(View.VISIBLE);
        binding.titleText.setVisibility(View.GONE);
        setCancelable(false);
        RxHelper.subscribeAsyncWithError(ConfigRepository.fetchExchangeActive(code), new Action1<ExchangeActiveResponse>() {
            @Override
            public void call(ExchangeActiveResponse response) {
                log.info("request exchange: status:" + response.status + " vipInterval:" + response.vipInterval);
                binding.loadingFrame.setVisibility(View.GONE);
                setCancelable(true);
                // Only status 1 with a positive interval counts as a valid code. Anything else
                // shows the title text again, which was hidden when the request started.
                if (response.status == 1 && response.vipInterval > 0) {
                    AnalyticsEvents.reportRawEvent("event_vipcode_submit");
                    // start time is in seconds, the interval in days
                    long vipEndtime = response.startTime * 1000L + response.vipInterval * 24 * 60 * 60 * 1000L;
                    // For example, a startTime of 1,000,000 and a vipInterval of 30 give
                    // 1,000,000,000 + 2,592,000,000 = 3,592,000,000 ms. VipStatusDialog reads this
                    // same key back as the expiry.
                    Configuration2.getInstance().putLong2("lica_is_the_best_camera", vipEndtime);
                    Configuration2.getInstance().putString2("vip_exchange_code", code);
                    Configuration2.getInstance().putBoolean2("vip_exchange_valid", true);

                    // getString and getContext need the fragment to be attached. If any step here
                    // throws, the error is printed and the layout still switches to the success
                    // view below.
                    try {
                        DateFormat dateFormat = SimpleDateFormat.getDateInstance();
                        String dateText = dateFormat.format(new Date(vipEndtime));
                        binding.countText.setText(getString(R.string.vip_valid, dateText));

                        UIHelper.hideSystemKeyBoard(getContext(), binding.nameEdit);

                        // Delivered through LocalBroadcastManager, so only receivers registered
                        // with it inside the app process see this action.
                        Intent intent = new Intent("com.zalbevan.camera92fA656dC06537Df342eEd687B94DbA1");
                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    binding.contentLayout.setVisibility(View.GONE);
                    binding.topBar.setVisibility(View.VISIBLE);
                } else {
                    binding.titleText.setVisibility(View.VISIBLE);
                }
            }
        }, new EmptyErrorAction() {
            @Override
            public void call(Throwable throwable) {
                log.error("request exchange error: " + throwable.getMessage());
                // Request failures end here. A toast is shown and the dialog becomes cancelable
                // again, but the title text stays hidden.
                Toast.makeText(AppContext.get(), R.string.download_forbid_hint, Toast.LENGTH_SHORT).show();
                binding.loadingFrame.setVisibility(View.GONE);
                setCancelable(true);
            }
        });
    }

    /**
     * Closes the dialog first and then finishes its host activity.
     */
    public void dismissAndFinish() {
        dismiss();
        getActivity().finish();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AnalyticsEvents.reportRawEvent("event_setting_click_timevip");

        binding = DataBindingUtil.inflate(getActivity().getLayoutInflater(), R.layout.vip_exchange_layout, null, false);
        // Makes this dialog available as a variable in the layout's bindings.
        binding.setSettingsInput(this);
        // Every touch is consumed, so while the loading frame is visible it blocks taps on the
        // input and buttons beneath it.
        binding.loadingFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        Dialog dialog = new AlertDialog.Builder(getActivity(), R.style.dialog_transparent_background)
                .setView(binding.getRoot()).create();
        dialog.setCanceledOnTouchOutside(false);

        // Focuses the code field so that typing starts there.
        binding.nameEdit.requestFocus();

        return dialog;
    }

}
