/*
 * Opens the media store's album-art URI for the item's album id and hands the stream to Glide,
 * which has cleanup close it afterwards.
 */
package com.zalbevan.camera.glide.fetcher;

import android.net.Uri;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.zalbevan.camera.glide.music.AlbumArt;
import com.zalbevan.camera.modules.gallery.model.MediaInfo;

import common.base.app.AppContext;

import java.io.IOException;
import java.io.InputStream;

/** The cover art of an audio item's album, read from the media store. */
public class AlbumDataFetcher implements DataFetcher<InputStream> {
    private final MediaInfo.AudioItem item;
    private InputStream stream;

    public AlbumDataFetcher(MediaInfo.AudioItem item) {
        this.item = item;
    }

    @Override
    public InputStream loadData(Priority priority) throws Exception {
        // A failure to open is thrown out of loadData to Glide, and stream then stays unset.
        stream = AppContext.get().getContentResolver().openInputStream(Uri.parse(AlbumArt.getArtPath(item.getAlbumId())));
        return stream;
    }

    @Override
    public void cleanup() {
        // stream is null when loadData never ran or failed before the assignment.
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public String getId() {
        return AlbumArt.getArtPath(item.getAlbumId());
    }

    @Override
    public void cancel() {
    }
}
