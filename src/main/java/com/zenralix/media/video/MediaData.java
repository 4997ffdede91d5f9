/*
 * Carries a byte buffer together with MediaCodec.BufferInfo metadata (offset, size, timestamp and
 * flags), so data chunks and end-of-stream markers travel through one handler. Every constructor
 * ends in the five-argument one, which sets the size.
 */
package com.zenralix.media.video;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

public class MediaData {
    private ByteBuffer mDataBuffer;
    private MediaCodec.BufferInfo mBufferInfo;

    public MediaData(ByteBuffer dataBuffer, int size, long presentationTimeUs, int flags) {
        this(dataBuffer, 0, size, presentationTimeUs, flags);
    }

    public MediaData(ByteBuffer dataBuffer, int offset, int size, long presentationTimeUs, int flags) {
        mDataBuffer = dataBuffer;
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        bufferInfo.offset = offset;
        // A null buffer forces size 0, and a size beyond remaining() is cut down: size 4096 with
        // 1024 bytes remaining becomes 1024. The offset is stored unchanged.
        if (dataBuffer == null) {
            size = 0;
        } else if (size > dataBuffer.remaining()) {
            size = dataBuffer.remaining();
        }
        bufferInfo.size = size;
        bufferInfo.presentationTimeUs = presentationTimeUs;
        bufferInfo.flags = flags;
        mBufferInfo = bufferInfo;
    }

    public MediaData(ByteBuffer dataBuffer, MediaCodec.BufferInfo bufferInfo) {
        this(dataBuffer, bufferInfo.offset, bufferInfo.size, bufferInfo.presentationTimeUs, bufferInfo.flags);
    }

    public MediaCodec.BufferInfo getBufferInfo() {
        return mBufferInfo;
    }

    public ByteBuffer getDataBuffer() {
        return mDataBuffer;
    }

    /**
     * True when the end-of-stream bit is set in the stored flags, whatever the size.
     */
    public boolean isEndOfStream() {
        return (mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
    }
}
