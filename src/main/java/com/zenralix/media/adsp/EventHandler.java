package com.zenralix.media.adsp;

/**
 * What the mixer calls to pull a source's PCM data (interleaved, in the source's own format).
 */
public interface EventHandler
{
    /**
     * Fills buffer from offset 0 and returns the number of bytes written; blocks until data comes,
     * and returns -1 at the end of the data.
     */
    int onRead(byte[] buffer);

    /**
     * Starts the data again from its beginning, for looping.
     */
    void onRewind();
}
