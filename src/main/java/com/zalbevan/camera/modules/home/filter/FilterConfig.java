/*
 * Parses a filter description from a JSON string into public fields: the filter name, nested
 * beauty levels and an optional template with its id. parse returns null for an empty string or
 * malformed JSON. It never sets path or directory; those are filled separately through setPath.
 */
package com.zalbevan.camera.modules.home.filter;

import android.text.TextUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class FilterConfig {
    public String path;
    public String filterName;

    public String name;
    public String cover;
    public String thumbnail;

    public String directory;
    public JSONObject template;
    public int templateId;
    public BeautyParams beauty;

    public static FilterConfig parse(String s) {
        if (TextUtils.isEmpty(s)) {
            return null;
        }

        try {
            JSONObject object = new JSONObject(s);
            FilterConfig config = new FilterConfig();
            // The null fallback leaves filterName null when the "filter" key is missing.
            config.filterName = object.optString("filter", null);
            config.beauty = BeautyParams.fromJson(object.optJSONObject("beauty"));
            config.setTemplate(object.optJSONObject("template"));
            return config;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setPath(String filePath) {
        this.path = filePath;
        // directory keeps its earlier value when the path is empty or has no parent, as with a
        // bare "a.json".
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            File parent = file.getParentFile();
            if (parent != null) {
                directory = parent.getAbsolutePath();
            }
        }
    }

    public void setTemplate(JSONObject templateJson) {
        this.template = templateJson;
        // A null template keeps the current templateId, which is 0 on a fresh object.
        if (templateJson != null) {
            this.templateId = templateJson.optInt("id", 0);
        }
    }
}
