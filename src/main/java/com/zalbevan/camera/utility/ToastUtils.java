/*
 * Creates toasts and, only on Android 7.1 (N_MR1), replaces the toast's internal handler with a
 * wrapper through reflection. The wrapper forwards each message to the original handler.
 */
package com.zalbevan.camera.utility;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

public class ToastUtils {
    // Wraps the toast's internal handler so a BadTokenException raised while showing it is swallowed
    public static void hookToast(Toast toastObj) {
        try {
            // Reads the private mTN field and its mHandler field; if either name is absent on the
            // device, the exception is logged and the toast is left unchanged.
            Field sField_TN = Toast.class.getDeclaredField("mTN");
            sField_TN.setAccessible(true);
            Object mTN = sField_TN.get(toastObj);
            Field sField_TN_Handler = mTN.getClass().getDeclaredField("mHandler");
            sField_TN_Handler.setAccessible(true);
            sField_TN_Handler.set(mTN, new ToastHandler((Handler) sField_TN_Handler.get(mTN)));
        } catch (NoSuchFieldException ex) {
            ex.printStackTrace();
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Uses the no-argument Handler constructor, so it is bound to the looper of the thread that
     * calls hookToast.
     */
    private static class ToastHandler extends Handler {
        private Handler delegate;

        public ToastHandler(Handler handler) {
            this.delegate = handler;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                this.delegate.handleMessage(msg);
            } catch (WindowManager.BadTokenException ex) {
                // ignore
            }
        }
    }

    public static Toast makeToast(Context context, int text, int duration) {
        if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            Toast toast = Toast.makeText(context, text, duration);
            hookToast(toast);
            return toast;
        } else {
            // Other versions get a plain toast with no handler wrapper.
            Toast toast = Toast.makeText(context, text, duration);
            return toast;
        }
    }
}
