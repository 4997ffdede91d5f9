package common.base.app;

import android.content.Context;

/**
 * The one holder of the application context. The preference store sets it when the application
 * initializes it (Configuration2.init), so code without a Context of its own can reach resources.
 */
public final class AppContext {
    private static Context context;

    private AppContext() {
    }

    public static void init(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    public static Context get() {
        return context;
    }

    public static Context getContext() {
        return context;
    }
}
