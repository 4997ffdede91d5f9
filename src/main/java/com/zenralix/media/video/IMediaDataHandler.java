/*
 * Receives each decoded or recorded chunk, end-of-stream markers included, as a MediaData.
 */
package com.zenralix.media.video;

public interface IMediaDataHandler {
    void handleData(MediaData mediaData);
}
