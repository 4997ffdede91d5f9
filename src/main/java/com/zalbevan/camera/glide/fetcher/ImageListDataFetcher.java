/*
 * Glide calls loadData with a list of image addresses and gets back, in list order, one stream for
 * each address that opened. cleanup closes them all afterwards. cancel may come from another
 * thread, so the flag is volatile and is read before each open.
 */
package com.zalbevan.camera.glide.fetcher;

import android.net.Uri;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.zalbevan.camera.glide.model.InputStreamList;
import com.zalbevan.camera.glide.model.StringList;

import common.base.app.AppContext;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Opens every image of the list: http(s) URLs over the network, content URIs through the
 * resolver, anything else as a file path. An image that cannot be opened is left out.
 */
public class ImageListDataFetcher implements DataFetcher<InputStreamList> {
    private final StringList images;
    private InputStreamList streams;
    private volatile boolean cancelled;

    public ImageListDataFetcher(StringList images) {
        this.images = images;
    }

    @Override
    public InputStreamList loadData(Priority priority) throws Exception {
        // Sized to the list, but failed opens leave it shorter, so a stream's index need not match
        // the index of its address.
        streams = new InputStreamList(images.size());
        for (String image : images) {
            // Read only before each open: an open already under way runs to its end, and the
            // streams opened so far are still returned.
            if (cancelled) {
                break;
            }
            try {
                streams.add(open(image));
            } catch (IOException | RuntimeException ignored) {
            }
        }
        return streams;
    }

    private static InputStream open(String image) throws IOException {
        if (image.startsWith("http://") || image.startsWith("https://")) {
            return new URL(image).openStream();
        }
        if (image.startsWith("content://") || image.startsWith("file://")) {
            return AppContext.get().getContentResolver().openInputStream(Uri.parse(image));
        }
        return new FileInputStream(image);
    }

    @Override
    public void cleanup() {
        if (streams != null) {
            for (InputStream stream : streams) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    public String getId() {
        // The list's toString serves as the key, so two lists share a cache entry only when their
        // strings match.
        return images.toString();
    }

    @Override
    public void cancel() {
        cancelled = true;
    }
}
