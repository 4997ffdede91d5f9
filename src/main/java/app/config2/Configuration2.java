/*
 * Wraps the package's default SharedPreferences file in a lazily created singleton that also
 * implements SharedPreferences itself. init builds the instance from a context and a defaults map.
 * getInstance builds it on first use from AppContext and ConfigDefaults when init was not called.
 * The one-argument getters look the key up in that map for their fallback, while the
 * SharedPreferences overloads take the caller's default as is. One listener on the underlying file
 * turns each change into a ConfigKey for every registered ChangeCallback, and the sku list is kept
 * there as a Base64 string of a serialized message.
 */
package app.config2;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import androidx.annotation.Nullable;

import com.google.protobuf.nano.MessageNano;

import app.billing.proto.PayErrorEvent;
import app.billing.proto.SkuItem2;
import common.base.app.AppContext;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The one store of the app's preferences: the default preferences file of the package. Getters
 * without a default fall back to the value from ConfigDefaults, then to 0/false/null. putX applies
 * in the background, putX2 commits at once and returns the result. Every change, however it was
 * written, reaches the registered ChangeCallbacks.
 */
public class Configuration2 implements SharedPreferences {

    /**
     * Receives one call for each key the dispatcher reports; the key object is built fresh for
     * each change, so compare it with matches and not by identity.
     */
    public interface ChangeCallback {
        void onChanged(ConfigKey<?> key);
    }

    /** The key of a changed value. */
    public static final class ConfigKey<T> {
        private final String name;

        public ConfigKey(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * False when the name is null, which is what a change reported with a null key, as
         * SharedPreferences may do after clear(), produces.
         */
        public boolean matches(String key) {
            return name != null && name.equals(key);
        }
    }

    /**
     * Guarded by the class lock through the synchronized init and getInstance; each init call
     * replaces it with a new object.
     */
    private static Configuration2 instance;

    private final SharedPreferences prefs;
    private final Map<String, Object> defaults;
    /**
     * CopyOnWriteArrayList lets a callback register or unregister during a dispatch without a
     * ConcurrentModificationException; a running loop sees the list as it was when it began.
     */
    private final List<ChangeCallback> callbacks = new CopyOnWriteArrayList<>();
    // Held here because SharedPreferences keeps its listeners only weakly.
    private final OnSharedPreferenceChangeListener dispatcher = new OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            ConfigKey<Object> configKey = new ConfigKey<>(key);
            for (ChangeCallback callback : callbacks) {
                callback.onChanged(configKey);
            }
        }
    };

    private Configuration2(Context context, Map<String, Object> defaults) {
        // Same file name that PreferenceManager.getDefaultSharedPreferences uses, so both paths
        // read and write the same values.
        this.prefs = context.getSharedPreferences(prefsName(context), Context.MODE_PRIVATE);
        // Never null afterwards, so the getters look keys up without a null check.
        this.defaults = defaults != null ? defaults : Collections.<String, Object>emptyMap();
        // Registered once per instance, so edits made through edit() or any other handle to this
        // file in the process also reach the dispatcher.
        prefs.registerOnSharedPreferenceChangeListener(dispatcher);
    }

    public static String prefsName(Context context) {
        return context.getPackageName() + "_preferences";
    }

    public static synchronized void init(Context context, Map<String, Object> defaults) {
        AppContext.init(context);
        // Prefers the application context so the singleton does not keep the passed Activity or
        // Service; callbacks registered on a replaced instance are not moved to the new one.
        instance = new Configuration2(context.getApplicationContext() != null ? context.getApplicationContext() : context, defaults);
    }

    public static synchronized Configuration2 getInstance() {
        // Returns null when init was never called and AppContext has no context either.
        if (instance == null && AppContext.get() != null) {
            init(AppContext.get(), ConfigDefaults.createDefaults(AppContext.get()));
        }
        return instance;
    }

    private Object defaultOf(String key) {
        return defaults.get(key);
    }

    // ---- values with the defaults of ConfigDefaults

    public int getInt(String key) {
        Object def = defaultOf(key);
        // The map value may be any Number: a default stored as 5L or 5.9 gives 5. A stored value
        // of another type makes SharedPreferences throw ClassCastException.
        return prefs.getInt(key, def instanceof Number ? ((Number) def).intValue() : 0);
    }

    public int getIntPref(String key) {
        return getInt(key);
    }

    public long getLong(String key) {
        Object def = defaultOf(key);
        return prefs.getLong(key, def instanceof Number ? ((Number) def).longValue() : 0L);
    }

    public long getLongPref(String key) {
        return getLong(key);
    }

    public boolean getBoolean(String key) {
        Object def = defaultOf(key);
        // A missing or non-Boolean default gives false.
        return prefs.getBoolean(key, def instanceof Boolean && (Boolean) def);
    }

    public boolean getBooleanPref(String key) {
        return getBoolean(key);
    }

    public String getString(String key) {
        Object def = defaultOf(key);
        // A missing or non-String default gives null.
        return prefs.getString(key, def instanceof String ? (String) def : null);
    }

    public String getStringPref(String key) {
        return getString(key);
    }

    /** A copy that the caller may change and store again with putStringSet2. */
    @SuppressWarnings("unchecked")
    public Set<String> getStringSetPref(String key) {
        Object def = defaultOf(key);
        // The set SharedPreferences returns must not be modified, hence the copy; with neither a
        // stored set nor a Set default the result is an empty HashSet, never null.
        Set<String> values = prefs.getStringSet(key, def instanceof Set ? (Set<String>) def : null);
        return values != null ? new HashSet<>(values) : new HashSet<String>();
    }

    // ---- writes: putX applies, putX2 commits

    public void putInt(String key, int value) {
        // apply updates memory at once and writes to disk in the background without reporting
        // failure; the putX2 forms block on commit and return whether the disk write succeeded.
        prefs.edit().putInt(key, value).apply();
    }

    public boolean putInt2(String key, int value) {
        return prefs.edit().putInt(key, value).commit();
    }

    public boolean putLong2(String key, long value) {
        return prefs.edit().putLong(key, value).commit();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean putBoolean2(String key, boolean value) {
        return prefs.edit().putBoolean(key, value).commit();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public boolean putString2(String key, String value) {
        return prefs.edit().putString(key, value).commit();
    }

    public boolean putStringSet2(String key, Set<String> values) {
        return prefs.edit().putStringSet(key, values).commit();
    }

    // ---- change callbacks

    public void registerCallback(ChangeCallback callback) {
        // contains compares with equals, so adding the same callback twice has no effect; null is
        // ignored.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregisterCallback(ChangeCallback callback) {
        callbacks.remove(callback);
    }

    // ---- SharedPreferences, for code that takes the store as one

    @Override
    public Map<String, ?> getAll() {
        return prefs.getAll();
    }

    /**
     * These overloads pass the caller's default straight through and never consult the defaults
     * map, unlike the one-argument getters.
     */
    @Nullable
    @Override
    public String getString(String key, @Nullable String defValue) {
        return prefs.getString(key, defValue);
    }

    @Nullable
    @Override
    public Set<String> getStringSet(String key, @Nullable Set<String> defValues) {
        return prefs.getStringSet(key, defValues);
    }

    @Override
    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    @Override
    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    @Override
    public float getFloat(String key, float defValue) {
        return prefs.getFloat(key, defValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    @Override
    public boolean contains(String key) {
        return prefs.contains(key);
    }

    @Override
    public Editor edit() {
        // Edits committed through this editor land in the same file, so they also reach the change
        // callbacks.
        return prefs.edit();
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        // Goes straight to the underlying file; such listeners get the raw key string, not a
        // ConfigKey.
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }

    // ---- the pay SDK's sku list (payment/skuInfo), kept as the serialized message

    public void saveSkuList(PayErrorEvent event) {
        // Written through putString2, so the commit is synchronous; NO_WRAP keeps the Base64 text
        // free of line breaks.
        putString2("pay_sku_list", Base64.encodeToString(MessageNano.toByteArray(event), Base64.NO_WRAP));
    }

    /** Null when no list was saved or it cannot be read. */
    public List<SkuItem2> getSkuList() {
        // The two-argument getString is used so no default from the defaults map stands in for a
        // missing list.
        String data = getString("pay_sku_list", null);
        if (data == null) {
            return null;
        }
        try {
            // Bad Base64 or a malformed message throws into the catch below; Arrays.asList gives a
            // fixed-size list backed by the parsed array, so add or remove on it throw
            // UnsupportedOperationException.
            return Arrays.asList(PayErrorEvent.parseFrom(Base64.decode(data, Base64.NO_WRAP)).skus);
        } catch (Exception e) {
            return null;
        }
    }
}
