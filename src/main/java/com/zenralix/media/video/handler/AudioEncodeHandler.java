/*
 * Passes PCM buffers to the AudioEncoder, stamping each one with a time taken from the total bytes
 * encoded so far rather than from the buffer's own timestamp.
 */
package com.zenralix.media.video.handler;

import android.media.MediaCodec;

import com.zenralix.media.video.AudioEncoder;
import com.zenralix.media.video.IMediaDataHandler;
import com.zenralix.media.video.MediaData;

import java.nio.ByteBuffer;

public class AudioEncodeHandler implements IMediaDataHandler {
    private AudioEncoder mAudioEncoder;

    private long mEncodedSize = 0;

    public AudioEncodeHandler(AudioEncoder encoder) {
        mAudioEncoder = encoder;
    }

    @Override
    public void handleData(MediaData data) {
        ByteBuffer bb = data.getDataBuffer();
        MediaCodec.BufferInfo info = data.getBufferInfo();
        // End-of-stream buffers pass even when empty, so the encoder still receives them.
        if ((bb != null && info.size > 0) || data.isEndOfStream()) {
            // Bytes per second are SAMPLE_RATE × 2 × channels (16-bit samples); the count is read
            // before this chunk is added, so after exactly one second of bytes the next chunk
            // starts at 1,000,000 µs.
            long presentationTimeUs = mEncodedSize * 1000 * 1000 / (AudioEncoder.SAMPLE_RATE * 2 * mAudioEncoder.getChannelCount());
            mEncodedSize += info.size;
            mAudioEncoder.encode(bb, info.offset, info.size, presentationTimeUs);
        }
    }
}
