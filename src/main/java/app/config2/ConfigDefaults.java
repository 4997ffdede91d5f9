package app.config2;

import android.content.Context;
import android.content.res.Resources;

import com.zalbevan.camera.R;

import java.util.HashMap;
import java.util.Map;

/**
 * First-run values of the preference store: the beauty levels of the auto-beauty preset, and the
 * settings switches (auto beauty, logo watermark, shutter sound) on.
 */
public final class ConfigDefaults {
    private ConfigDefaults() {
    }

    public static Map<String, Object> createDefaults(Context context) {
        Resources res = context.getResources();
        Map<String, Object> defaults = new HashMap<>();
        defaults.put("beauty_rosy", res.getInteger(R.integer.beauty_rosy));
        defaults.put("beauty_cheek", res.getInteger(R.integer.beauty_cheek));
        defaults.put("beauty_chin", res.getInteger(R.integer.beauty_chin));
        defaults.put("beauty_derma", res.getInteger(R.integer.beauty_derma));
        defaults.put("beauty_eye", res.getInteger(R.integer.beauty_eye));
        defaults.put("beauty_white", res.getInteger(R.integer.beauty_white));
        defaults.put("is_automatic_beauty", true);
        defaults.put("is_logo_watermark", true);
        defaults.put("is_shutter_sound", true);
        return defaults;
    }
}
