/*
 * Produces a video thumbnail for Glide by asking the media store by the item's id first, then
 * building one from the file at its path. The bitmap is turned into JPEG bytes, and the returned
 * stream reads from memory only.
 */
package com.zalbevan.camera.glide.fetcher;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.zalbevan.camera.modules.gallery.model.MediaInfo;

import common.base.app.AppContext;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A video's thumbnail: the media store's, else one made from the file, as a JPEG stream.
 */
public class ThumbDataFetcher implements DataFetcher<InputStream> {
    private final MediaInfo.VideoItem item;

    public ThumbDataFetcher(MediaInfo.VideoItem item) {
        this.item = item;
    }

    @Override
    @SuppressWarnings("deprecation")
    public InputStream loadData(Priority priority) throws Exception {
        Bitmap thumb = MediaStore.Video.Thumbnails.getThumbnail(AppContext.get().getContentResolver(),
                item.getId(), MediaStore.Video.Thumbnails.MINI_KIND, null);
        if (thumb == null) {
            thumb = ThumbnailUtils.createVideoThumbnail(item.getFilePath(), MediaStore.Video.Thumbnails.MINI_KIND);
        }
        if (thumb == null) {
            // Both sources gave nothing, so the load fails with an IOException that carries the
            // file path.
            throw new IOException("no thumbnail for " + item.getFilePath());
        }
        // The bitmap is packed at JPEG quality 90 and recycled at once, since the byte array now
        // holds the image. cleanup therefore has nothing to close.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 90, out);
        thumb.recycle();
        return new ByteArrayInputStream(out.toByteArray());
    }

    @Override
    public void cleanup() {
    }

    @Override
    public String getId() {
        // Path and id together, e.g. /sdcard/DCIM/a.mp4#42, so the same file under a new
        // media-store id gets a new key.
        return item.getFilePath() + "#" + item.getId();
    }

    @Override
    public void cancel() {
    }
}
