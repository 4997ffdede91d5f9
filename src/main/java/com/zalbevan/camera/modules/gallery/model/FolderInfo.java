/*
 * Describes one media folder: its directory plus the media found in it, parcelable so it can
 * travel in a Bundle or Intent. Callers fill the list returned by getMediaList, and the title,
 * count and preview paths are all read from that live list.
 */
package com.zalbevan.camera.modules.gallery.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FolderInfo implements Parcelable, Comparable<FolderInfo> {

    public static final Creator<FolderInfo> CREATOR = new Creator<FolderInfo>() {
        @Override
        public FolderInfo createFromParcel(Parcel source) {
            return new FolderInfo(source);
        }

        @Override
        public FolderInfo[] newArray(int size) {
            return new FolderInfo[size];
        }
    };
    private List<MediaInfo> mediaList;

    public List<MediaInfo> getMediaList() {
        return mediaList;
    }

    private File file;

    /**
     * initialCount only sizes the list's capacity; the folder starts empty.
     */
    public FolderInfo(String filePath, int initialCount) {
        mediaList = new ArrayList<MediaInfo>(initialCount);
        file = new File(filePath);
    }

    public String getTitle() {
        // A folder named Camera with 12 items gives "Camera  (12)", with two spaces before the
        // parenthesis.
        return file.getName() + "  (" + mediaList.size() + ")";
    }

    public int getCount() {
        return getMediaList().size();
    }

    public String getName() {
        return file.getName();
    }

    public String getAbsolutePath() {
        return file.getAbsolutePath();
    }

    // Paths of at most the first four media files
    public String[] getFirstFilePaths() {
        // Three media give three paths, and no media gives an empty array.
        String[] paths = new String[Math.min(4, mediaList.size())];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = mediaList.get(i).getFilePath();
        }

        return paths;
    }

    @Override
    public String toString() {
        return " filePath:" + file.getAbsolutePath();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor below reads the path and the list back in this order.
        dest.writeString(file.getAbsolutePath());
        dest.writeTypedList(mediaList);
    }

    protected FolderInfo(Parcel in) {
        this.file = new File(in.readString());
        this.mediaList = in.createTypedArrayList(MediaInfo.CREATOR);
    }

    /**
     * Every folder compares equal, so a stable sort leaves folders in their input order.
     */
    @Override
    public int compareTo(FolderInfo another) {
        return 0;
    }
}
