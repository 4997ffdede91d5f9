/*
 * Holds six integer beauty levels read from a JSON object; fromJson returns null for a null object
 * and otherwise fills each level from the key of the same name.
 */
package com.zalbevan.camera.modules.home.filter;

import org.json.JSONObject;

public class BeautyParams {
    public int eye;
    public int chin;
    public int cheek;
    public int rosy;
    public int white;
    public int dermabrasion;

    public static BeautyParams fromJson(JSONObject object) {
        if (object == null) {
            return null;
        }

        BeautyParams params = new BeautyParams();
        // A key that is absent or cannot be read as an int leaves the level at -1.
        params.eye = object.optInt("eye", -1);
        params.chin = object.optInt("chin", -1);
        params.cheek = object.optInt("cheek", -1);
        params.rosy = object.optInt("rosy", -1);
        params.white = object.optInt("white", -1);
        params.dermabrasion = object.optInt("dermabrasion", -1);
        return params;
    }
}
