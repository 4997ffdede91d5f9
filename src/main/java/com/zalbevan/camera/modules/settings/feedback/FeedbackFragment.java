/*
 * Feedback form with a content field and an optional email field, submitted to the server through
 * ConfigRepository.sendFeedback. onClick checks both fields and shows a blocking progress dialog.
 * A status-0 response shows a success toast and finishes the activity after a short delay; other
 * responses and errors show a failure toast and leave the form intact. A clickable address in the
 * hint text opens an email app instead, prefilled with the current content and device details.
 * FeedbackActivity calls showExitConfirmIfDirty on back.
 */
package com.zalbevan.camera.modules.settings.feedback;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.zalbevan.camera.CameraApp;
import com.zalbevan.camera.R;
import com.zalbevan.camera.cache.ConfigRepository;
import com.zalbevan.camera.databinding.EditDialogBinding;
import com.zalbevan.camera.rx.RxHelper;
import com.zalbevan.camera.utility.EmptyUtils;

import common.util.DensityUtil;
import rx.functions.Action1;

import java.util.regex.Pattern;

public class FeedbackFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onCreateView. Every text accessor reads from it, so they only work once the view
     * exists.
     */
    private EditDialogBinding binding;

    /**
     * Created lazily by showProgress and cleared by dismissProgress, so the next submit builds a
     * fresh one.
     */
    private ProgressDialog progressDialog;

    /**
     * Returns null when the field has no Editable, while getEmailText falls back to an empty
     * string instead.
     */
    private String getContentText() {
        Editable editable = binding.inputField.getText();
        return editable == null ? null : editable.toString();
    }

    private String getEmailText() {
        Editable editable = binding.commentInput.getText();
        return editable == null ? "" : editable.toString();
    }

    /**
     * The reference is cleared only when the dialog was showing. A hidden dialog is kept, and
     * showProgress shows it again.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public static FeedbackFragment newInstance() {
        Bundle arguments = new Bundle();
        FeedbackFragment fragment = new FeedbackFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Builds a mailto ACTION_SENDTO intent and offers it through a chooser. The body is
     * email_html_template rendered from HTML and filled with the feedback (empty if null), app
     * version, OS release, brand-model and display info.
     */
    private void sendFeedbackEmail(Context context, String feedback) {
        try {
            String emails = "mail@photo.example";

            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:" + emails));
            intent.putExtra(Intent.EXTRA_SUBJECT, "");
            intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(context.getString(R.string.email_html_template,
                    feedback == null ? "" : feedback,
                    DensityUtil.getAppVersion(context),
                    Build.VERSION.RELEASE,
                    Build.BRAND + "-" + Build.MODEL,
                    DensityUtil.getDisplayInfo(getContext()))));
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.settings_feedback)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(CameraApp.getInstance(), R.string.no_email_app, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupEmailPrompt() {
        SpannableString emailString = new SpannableString(getString(R.string.feedback_music_email_prompt, "mail@photo.example"));
        // A click sends whatever content is in the field at that moment, not what it held at setup
        // time.
        ClickableSpan spanEmail = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                sendFeedbackEmail(getActivity(), getContentText());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };
        // the address is the last 18 characters of the prompt
        emailString.setSpan(spanEmail, emailString.length() - 18, emailString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.hintView.setText(emailString);
        // LinkMovementMethod is what delivers taps to the ClickableSpan. Without it the span would
        // draw but never react.
        binding.hintView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void showProgress() {
        if (progressDialog == null) {
            // The dialog is indeterminate and not cancelable, so the user waits until the
            // callbacks dismiss it.
            progressDialog = ProgressDialog.show(getContext(), null, getString(R.string.feedback_uploading), true, false);
        } else {
            progressDialog.show();
        }
    }

    /**
     * If either field has text, shows a discard dialog whose OK finishes the activity, and returns
     * true. Returns false without showing anything when both fields are blank.
     */
    public boolean showExitConfirmIfDirty() {
        if (EmptyUtils.isNotBlank(getContentText()) || EmptyUtils.isNotBlank(getEmailText())) {
            new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.feedback_exit_confirm_message)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().finish();
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
            return true;
        }

        return false;
    }

    @Override
    public void onClick(final View v) {
        String content = getContentText();
        String email = getEmailText();

        // Checks run in order: both blank, then blank content, then a malformed non-empty email,
        // each with its own toast. An email on its own is never enough.
        if (EmptyUtils.isBlank(content) && EmptyUtils.isBlank(email)) {
            Toast.makeText(getActivity(), getString(R.string.feedback_no_content_and_email), Toast.LENGTH_SHORT).show();
            return;
        }

        if (EmptyUtils.isBlank(content)) {
            Toast.makeText(getActivity(), getString(R.string.feedback_no_content), Toast.LENGTH_SHORT).show();
            return;
        }

        if (!TextUtils.isEmpty(email)) {
            Pattern p = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
            if (!p.matcher(email).matches()) {
                Toast.makeText(getActivity(), getString(R.string.feedback_email_format_error), Toast.LENGTH_SHORT).show();
                return;
            }
        }

        showProgress();

        RxHelper.subscribeAsyncWithError(ConfigRepository.sendFeedback(content, email),
                new Action1<FeedbackResponse>() {
                    @Override
                    public void call(FeedbackResponse response) {
                        dismissProgress();
                        // The response can arrive after the fragment is detached, and then the
                        // toasts and finish are skipped. The progress dialog is dismissed first
                        // either way.
                        if (getActivity() == null) {
                            return;
                        }
                        // Only status 0 counts as success. A null response is treated as a
                        // failure.
                        if (response == null || response.getStatus() != 0) {
                            Toast.makeText(getActivity(), R.string.feedback_result_failed, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), R.string.feedback_result_success, Toast.LENGTH_LONG).show();
                            // The activity is finished 500 ms later, and only if the fragment is
                            // still attached at that time.
                            v.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (getActivity() != null) {
                                        getActivity().finish();
                                    }
                                }
                            }, 500);
                        }
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The form contents are kept on error, so the user can submit again.
                        if (throwable != null) {
                            throwable.printStackTrace();
                        }
                        dismissProgress();
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), R.string.feedback_result_failed, Toast.LENGTH_LONG).show();

                    }
                });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.settings_feedback, null);
        // binding must be set before setupEmailPrompt and the click listener, because both use it.
        binding = DataBindingUtil.bind(root);

        setupEmailPrompt();
        binding.submitButton.setOnClickListener(this);

        return root;
    }

}
