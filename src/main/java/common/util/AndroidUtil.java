/*
 * Static Android helpers: checks whether an activity still accepts UI work, and reads a dimension
 * resource.
 */
package common.util;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

public final class AndroidUtil {
    private AndroidUtil() {
    }

    public static boolean isActivityDestroyed(Activity activity) {
        // A null activity also counts as destroyed, so callers need no separate null check.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isFragmentActivityDestroyed(FragmentActivity activity) {
        // Short-circuits, so the fragment manager is asked only for a non-null activity that is
        // neither finishing nor destroyed.
        return isActivityDestroyed(activity) || activity.getSupportFragmentManager().isDestroyed();
    }

    public static int getDimensionPixelSize(Context context, int dimenRes) {
        return context.getResources().getDimensionPixelSize(dimenRes);
    }
}
