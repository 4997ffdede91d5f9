/*
 * Describes one image, video or audio item: ids, path, name and creation time, plus artist, album
 * and duration for audio. It is parcelable, with writeToParcel and the Parcel constructor sharing
 * one field order, and its natural order puts newer items first. equals depends on the media type,
 * while hashCode uses only the id and path that every type compares.
 */
package com.zalbevan.camera.modules.gallery.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zalbevan.camera.utility.EscapeProguard;

import java.io.File;
import java.util.Date;

public class MediaInfo implements Parcelable, EscapeProguard, Comparable<MediaInfo> {

    public static final Creator<MediaInfo> CREATOR = new Creator<MediaInfo>() {
        @Override
        public MediaInfo createFromParcel(Parcel source) {
            return new MediaInfo(source);
        }

        @Override
        public MediaInfo[] newArray(int size) {
            return new MediaInfo[size];
        }
    };
    /**
     * These int codes are separate from MediaType.value: AUDIO is 3 here but 4 in the enum, and
     * only the enum value is written to the parcel.
     */
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_AUDIO = 3;

    private MediaType type;
    private long bucketId;
    private String filePath;
    private String name;
    private long id;
    private long createdTime;
    /**
     * Rebuilt by setFilePath, so it matches filePath whenever the path is set through that method.
     */
    private File mFile;

    /**
     * Builds an audio item with bucketId and createdTime left at 0. A null filePath throws from
     * the File constructor inside setFilePath.
     */
    public static MediaInfo createAudioFile(long id, String filePath, String name, String artist, String album, long albumId, long duration) {

        MediaInfo info = new MediaInfo();
        info.setType(MediaType.AUDIO);
        info.setId(id);
        info.setFilePath(filePath);
        info.setName(name);
        info.setArtist(artist);
        info.setAlbum(album);
        info.setAlbumId(albumId);
        info.setDuration(duration);
        return info;
    }

    private String mArtist;
    private String mAlbum;
    private long mAlbumId;
    private long mDuration;

    public MediaInfo() {
    }

    public String getAlbum() {
        return mAlbum;
    }

    public long getAlbumId() {
        return mAlbumId;
    }

    public String getArtist() {
        return mArtist;
    }

    public long getDuration() {
        return mDuration;
    }

    public void setAlbum(String album) {
        mAlbum = album;
    }

    public void setAlbumId(long albumId) {
        mAlbumId = albumId;
    }

    public void setArtist(String artist) {
        mArtist = artist;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;

        MediaInfo mediaInfo = (MediaInfo) other;
        if (mediaInfo.getType() != getType()) return false;
        // Images and videos must match in id, creation time, name and path; audio only in id and
        // path. For example, two audio items with the same id and path but different names are
        // equal.
        switch (getType()) {
            case IMAGE:
            case VIDEO:
                return mediaInfo.getId() == getId()
                        && mediaInfo.getCreatedTime() == getCreatedTime()
                        && TextUtils.equals(mediaInfo.getName(), getName())
                        && TextUtils.equals(mediaInfo.getFilePath(), getFilePath());
            case AUDIO:
                return mediaInfo.getId() == getId()
                        && TextUtils.equals(mediaInfo.getFilePath(), getFilePath());
            default:
                return false;
        }
    }

    @Override
    public int hashCode() {
        // The id is folded to 32 bits by xoring its halves, then combined with the path hash.
        // Every equals branch compares both fields, so equal items share a hash.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (filePath != null ? filePath.hashCode() : 0);
        return result;
    }

    /**
     * Returns null for any non-audio item; getVideoItem below does the same for non-video items.
     */
    public AudioItem getAudioItem() {
        if (type == MediaType.AUDIO) {
            return new AudioItem(mAlbumId);
        }
        return null;
    }

    public VideoItem getVideoItem() {
        if (type == MediaType.VIDEO) {
            return new VideoItem(id, filePath);
        }
        return null;
    }

    public MediaInfo(long id, long bucketId, MediaType type, String filePath, String name, long createdTime) {
        this.id = id;
        this.bucketId = bucketId;
        this.type = type;

        // Going through setFilePath builds mFile alongside the path.
        setFilePath(filePath);
        this.name = name;
        this.createdTime = createdTime;
    }

    public File getFile() {
        return mFile;
    }

    public void setType(MediaType type) {
        this.type = type;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public MediaType getType() {
        return type;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
        mFile = new File(filePath);
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "id:" + id
                + " name:" + name
                + " time:" + new Date(createdTime).toString()
                + " path:" + filePath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these ten values back in exactly this order, so adding a
        // field means changing both places.
        dest.writeLong(id);
        dest.writeLong(bucketId);
        dest.writeInt(type.value);
        dest.writeString(filePath);
        dest.writeString(name);
        dest.writeLong(createdTime);
        dest.writeString(mArtist);
        dest.writeString(mAlbum);
        dest.writeLong(mAlbumId);
        dest.writeLong(mDuration);
    }

    // Newest first
    @Override
    public int compareTo(MediaInfo mediaInfo) {
        // Only the sign of the difference is used, so the long is never cast to int. An item at
        // 2000 ms compared with one at 1000 ms gives -1 and sorts first.
        long result = (getCreatedTime() - mediaInfo.getCreatedTime());

        return result == 0 ? 0 : result > 0 ? -1 : 1;
    }

    public static class AudioItem {

        private long albumId;

        public AudioItem(long albumId) {
            this.albumId = albumId;
        }

        public long getAlbumId() {
            return albumId;
        }
    }

    public static class VideoItem {
        private long id;
        private String filePath;

        public VideoItem(long id, String filePath) {
            this.id = id;
            this.filePath = filePath;
        }

        public String getFilePath() {
            return filePath;
        }

        public long getId() {
            return id;
        }

    }

    protected MediaInfo(Parcel in) {
        this.id = in.readLong();
        this.bucketId = in.readLong();
        // fromValue returns null for a code it does not know.
        this.type = MediaType.fromValue(in.readInt());
        this.filePath = in.readString();
        setFilePath(this.filePath);
        this.name = in.readString();
        this.createdTime = in.readLong();

        this.mArtist = in.readString();
        this.mAlbum = in.readString();
        this.mAlbumId = in.readLong();
        this.mDuration = in.readLong();
    }

    /**
     * The values 1, 2 and 4 are what goes into the parcel, and fromValue maps them back.
     */
    public enum MediaType {
        IMAGE(1), VIDEO(2), AUDIO(4);
        final int value;

        MediaType(int value) {
            this.value = value;
        }

        public static MediaType fromValue(int value) {
            switch (value) {
                case 1:
                    return IMAGE;
                case 2:
                    return VIDEO;
                case 4:
                    return AUDIO;
                default:
                    return null;
            }
        }
    }
}
