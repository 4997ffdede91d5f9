/*
 * Carries the arguments for a video-editing screen and converts them to and from a Bundle.
 * toBundle stores each non-null field and always stores the ratio and result flag. fromBundle
 * reads the same keys, so both methods must agree on key names. Several keys match those of
 * ImageEditArgs, but EXTRA_STICKER_NAME holds a string list here rather than a single string.
 */
package com.zalbevan.camera.modules.home.capture;

import android.os.Bundle;

import java.util.ArrayList;

public class VideoEditArgs {
    public String videoPath ;
    public String musicName;
    public String musicLocalPath ;
    public String filterName ;
    /**
     * When null, it is left out of the bundle and stays null after reading back.
     */
    public ArrayList<String> stickerNames;
    public int imageRatio ;
    public boolean needResult ;

    public VideoEditArgs() {
        videoPath = null;
        musicName = null;
        musicLocalPath = null;
        filterName = null;
        stickerNames = null;
        imageRatio = 0;
        needResult = false;
    }

    public Bundle toBundle() {
        Bundle args = new Bundle();
        if (videoPath != null) {
            args.putString("extra_video_path", videoPath);
        }

        if (musicName != null) {
            args.putString("EXTRA_MUSIC_NAME", musicName);
        }

        if (musicLocalPath != null) {
            args.putString("EXTRA_MUSIC_LOCAL_PATH", musicLocalPath);
        }

        if (filterName != null) {
            args.putString("EXTRA_FILTER_NAME", filterName);
        }

        if (stickerNames != null) {
            args.putStringArrayList("EXTRA_STICKER_NAME", stickerNames);
        }

        args.putInt("EXTRA_IMAGE_RATIO", imageRatio);
        args.putBoolean("need_result", needResult);
        return args;
    }

    /**
     * A null bundle gives all defaults, and missing int and boolean keys read as 0 and false, the
     * same as the constructor.
     */
    public static VideoEditArgs fromBundle(Bundle args) {
        VideoEditArgs videoArgs = new VideoEditArgs();

        if (args == null) {
            return videoArgs;
        }

        if (args.containsKey("extra_video_path")) {
            videoArgs.videoPath = args.getString("extra_video_path");
        }

        if (args.containsKey("EXTRA_MUSIC_NAME")) {
            videoArgs.musicName = args.getString("EXTRA_MUSIC_NAME");
        }

        if (args.containsKey("EXTRA_MUSIC_LOCAL_PATH")) {
            videoArgs.musicLocalPath = args.getString("EXTRA_MUSIC_LOCAL_PATH");
        }

        if (args.containsKey("EXTRA_FILTER_NAME")) {
            videoArgs.filterName = args.getString("EXTRA_FILTER_NAME");
        }

        if (args.containsKey("EXTRA_STICKER_NAME")) {
            videoArgs.stickerNames = args.getStringArrayList("EXTRA_STICKER_NAME");
        }

        videoArgs.imageRatio = args.getInt("EXTRA_IMAGE_RATIO");
        videoArgs.needResult = args.getBoolean("need_result");
        return videoArgs;
    }
}
