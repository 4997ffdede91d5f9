/*
 * Carries the arguments for an image-editing screen and converts them to and from an Android
 * Bundle under fixed string keys. toBundle writes the strings and the Uri only when they are set,
 * and always writes the ratio, rotation and result flag. fromBundle reads the same keys back, so a
 * round trip restores every field, and both methods must keep the same key names.
 */
package com.zalbevan.camera.modules.home.capture;

import android.net.Uri;
import android.os.Bundle;

public class ImageEditArgs {
    public String imagePath;
    public String clickFrom;

    public String stickerName ;
    public String filterName ;
    public int imageRatio;
    public int imageRotation;
    public boolean needResult;
    public Uri saveUri;

    public ImageEditArgs() {
        imagePath = null;
        clickFrom = null;
        stickerName = null;
        filterName = null;
        imageRatio = 0;
        imageRotation = 0;
        needResult = false;
        saveUri = null;
    }

    public Bundle toBundle() {
        Bundle args = new Bundle();
        if (imagePath != null) {
            args.putString("EXTRA_IMAGE_PATH", imagePath);
        }

        if (clickFrom != null) {
            args.putString("click_from", clickFrom);
        }

        if (stickerName != null) {
            args.putString("EXTRA_STICKER_NAME", stickerName);
        }

        if (filterName != null) {
            args.putString("EXTRA_FILTER_NAME", filterName);
        }

        args.putInt("EXTRA_IMAGE_RATIO", imageRatio);
        args.putInt("EXTRA_IMAGE_ROTATION", imageRotation);
        args.putBoolean("need_result", needResult);
        if (saveUri != null) {
            args.putParcelable("save_uri", saveUri);
        }
        return args;
    }

    /**
     * A null bundle yields the constructor defaults. Missing string keys leave those fields null,
     * and missing int and boolean keys read as 0 and false, which match the defaults.
     */
    public static ImageEditArgs fromBundle(Bundle args) {
        ImageEditArgs imageArgs = new ImageEditArgs();

        if (args == null) {
            return imageArgs;
        }

        if (args.containsKey("EXTRA_IMAGE_PATH")) {
            imageArgs.imagePath = args.getString("EXTRA_IMAGE_PATH");
        }


        if (args.containsKey("click_from")) {
            imageArgs.clickFrom = args.getString("click_from");
        }


        if (args.containsKey("EXTRA_STICKER_NAME")) {
            imageArgs.stickerName = args.getString("EXTRA_STICKER_NAME");
        }

        if (args.containsKey("EXTRA_FILTER_NAME")) {
            imageArgs.filterName = args.getString("EXTRA_FILTER_NAME");
        }

        imageArgs.imageRatio = args.getInt("EXTRA_IMAGE_RATIO");
        imageArgs.imageRotation = args.getInt("EXTRA_IMAGE_ROTATION");
        imageArgs.needResult = args.getBoolean("need_result");
        if (args.containsKey("save_uri")) {
            // The cast relies on save_uri holding a Uri, as toBundle writes it.
            imageArgs.saveUri = (Uri) args.getParcelable("save_uri");
        }
        return imageArgs;
    }
}
