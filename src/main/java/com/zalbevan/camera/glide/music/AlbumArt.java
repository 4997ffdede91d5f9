package com.zalbevan.camera.glide.music;

/** Where the media store keeps the cover art of an audio album. */
public final class AlbumArt {
    private static final String ART_URI = "content://media/external/audio/albumart/";

    private AlbumArt() {
    }

    public static String getArtPath(long albumId) {
        return ART_URI + albumId;
    }
}
