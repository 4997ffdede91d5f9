/*
 * Holds the app's locale choice. The user locale is read once from Configuration2 under
 * "user_locale", with the system locale captured at singleton creation as the fallback.
 * wrapContext applies a given locale to a context's configuration.
 */
package app.activity.support;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import app.config2.Configuration2;
import app.pay.core.PayIntermediary;

import java.util.Locale;

public class LocaleHelper {

    private static LocaleHelper instance;
    private final Locale defaultLocale;
    private Locale userLocale;

    private LocaleHelper(Context context) {
        // Both values are read only once, so later changes to the system locale or the stored
        // preference are not picked up by this instance.
        defaultLocale = getSystemLocale();
        userLocale = loadUserLocale();
    }

    public static LocaleHelper getInstance() {
        if (instance == null) {
            synchronized (LocaleHelper.class) {
                if (instance == null) {
                    instance = new LocaleHelper(PayIntermediary.INSTANCE.getApplication());
                }
            }
        }
        return instance;
    }

    private static Locale getSystemLocale() {
        Locale locale = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        return locale;
    }

    /**
     * Only the language part is set on the Locale. A NullPointerException from the configuration
     * lookup yields null, meaning no user choice.
     */
    private Locale loadUserLocale() {
        String lang = null;
        try {
            lang = Configuration2.getInstance().getString("user_locale");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return !TextUtils.isEmpty(lang) ? new Locale(lang) : null;
    }

    /**
     * Sets the locale, adds a one-entry LocaleList on API 24 and newer, and returns a new context
     * built from that configuration.
     */
    public static Context wrapContext(Context context, Locale locale) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocales(new LocaleList(locale));
        }
        return context.createConfigurationContext(configuration);
    }

    public Locale getUserLocale() {
        return userLocale;
    }

    /**
     * Returns the user locale when one is set, otherwise the captured system default.
     */
    public Locale getLocale() {
        Locale locale = getUserLocale();
        return locale == null ? getDefaultLocale() : locale;
    }

    public Locale getDefaultLocale() {
        return defaultLocale;
    }
}
