/*
 * Tests the feedback form inside FeedbackActivity against the app's local server, counting entries
 * in AppServer.shared().feedback before and after each submit. The count is taken first because
 * the list may already hold entries. Empty content is refused with a toast, and filled content
 * arrives with its contact info. Destroying the activity mid-upload must let no exception reach
 * the thread's uncaught handler.
 */
package com.zalbevan.camera.modules.settings.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.databinding.DataBindingUtil;

import com.zalbevan.camera.R;
import com.zalbevan.camera.TestCameraApp;
import com.zalbevan.camera.databinding.EditDialogBinding;
import com.zalbevan.camera.server.AppHost;
import com.zalbevan.camera.server.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestCameraApp.class)
public class FeedbackFragmentTest {

    /**
     * The binding comes from the fragment's root view, so its fields are the form's inputs.
     */
    private EditDialogBinding open() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        return DataBindingUtil.findBinding(activity.getFragment().getView());
    }

    @Test
    public void emptyContentIsRefused() throws Exception {
        int sent = AppServer.shared().feedback.size();
        EditDialogBinding binding = open();
        // Contact only and no content: the submit must show feedback_no_content and send nothing.
        binding.commentInput.setText("user@mail.example");
        binding.submitButton.performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.feedback_no_content), ShadowToast.getTextOfLatestToast());
        assertEquals(sent, AppServer.shared().feedback.size());
    }

    @Test
    public void validFeedbackReachesTheServer() throws Exception {
        final int sent = AppServer.shared().feedback.size();
        EditDialogBinding binding = open();
        binding.inputField.setText("The warm filter is lovely");
        binding.commentInput.setText("user@mail.example");
        binding.submitButton.performClick();
        // Upload is asynchronous, so wait until the list grows, then read the entry at the old
        // size, which is the one this test added.
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return AppServer.shared().feedback.size() > sent;
            }
        });
        assertEquals("The warm filter is lovely", AppServer.shared().feedback.get(sent).getString("content"));
        assertEquals("user@mail.example", AppServer.shared().feedback.get(sent).getString("contactInfo"));
    }

    @Test
    public void closingTheScreenDuringUploadDoesNotCrash() throws Exception {
        final int sent = AppServer.shared().feedback.size();
        ActivityController<FeedbackActivity> controller = Robolectric.buildActivity(FeedbackActivity.class).setup();
        EditDialogBinding binding = DataBindingUtil.findBinding(controller.get().getFragment().getView());
        binding.inputField.setText("The warm filter is lovely");
        binding.submitButton.performClick();
        // Tears the activity down right after submitting, so the upload's reply arrives with no
        // live screen.
        controller.pause().stop().destroy();
        final Throwable[] crash = new Throwable[1];
        // Records any uncaught throwable on this thread instead of letting it end the run; the
        // finally block restores the previous handler.
        Thread.UncaughtExceptionHandler old = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                crash[0] = e;
            }
        });
        // Waits at least one second as well as until the server has the entry, so callbacks
        // arriving after destruction get a chance to run.
        final long until = System.currentTimeMillis() + 1000;
        try {
            AppHost.await(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    return AppServer.shared().feedback.size() > sent && System.currentTimeMillis() > until;
                }
            });
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(old);
        }
        // Null means no callback threw after the screen was gone.
        assertNull(crash[0]);
    }
}
