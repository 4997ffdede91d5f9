/*
 * Encodes 16-bit PCM into AAC at a fixed 44.1 kHz with 64 kbps per channel. prepare checks that an
 * AAC encoder exists, configures and starts one, then starts a thread named AudioEncoder running
 * EncodeRunnable. The two encode overloads take caller audio as bytes or as shorts and push it
 * into codec input buffers chunk by chunk. Each chunk is stamped with the caller's time plus the
 * duration of the samples before it. A null or empty input instead queues an empty end-of-stream
 * buffer, and only that case proceeds when mState is not STATE_STARTED.
 */
package com.zenralix.media.video;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.text.TextUtils;

import com.taltevel.ads.internal.utils.Logger;

import java.nio.ByteBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

public class AudioEncoder extends MediaEncoder {
    private static final String MIME_TYPE = "audio/mp4a-latm"; // aac
    public static final int SAMPLE_RATE = 44100; // 44.1 KHz
    private static final int BIT_RATE = 64000; // 64 kbps per channel

    private Logger mLog = Logger.getLogger(getClass().getSimpleName());
    private int mChannelCount;

    public AudioEncoder(MuxerWrapper muxerWrapper, int channelCount) {
        super(muxerWrapper);
        mChannelCount = channelCount;
    }

    private static MediaCodec createMediaCodec(String mimeType) {
        MediaCodec mediaCodec = null;
        List<String> encoderList = new ArrayList<String>();
        for (int i = 0; i < MediaCodecList.getCodecCount(); i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (codecInfo.isEncoder()) {
                for (String type : codecInfo.getSupportedTypes()) {
                    if (TextUtils.equals(type, mimeType)) {
                        String name = codecInfo.getName();
                        if (name != null) {
                            encoderList.add(name);
                            break;
                        }
                    }
                }
            }
        }

        String googleCodecName = null;
        String nativeCodecName = null;
        for (String name : encoderList) {
            if (name.toLowerCase().startsWith("omx.google.")) {
                googleCodecName = name;
                if (nativeCodecName != null)
                    break;
            } else {
                nativeCodecName = name;

                if (googleCodecName != null)
                    break;
            }
        }

        if (nativeCodecName != null) {
            try {
                mediaCodec = MediaCodec.createByCodecName(nativeCodecName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (mediaCodec == null && googleCodecName != null) {
            try {
                mediaCodec = MediaCodec.createByCodecName(googleCodecName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            if (mediaCodec == null) {
                mediaCodec = MediaCodec.createEncoderByType(mimeType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mediaCodec;
    }

    /**
     * Matches the MIME type ignoring case and returns true on the first encoder that lists it.
     */
    private static boolean isAudioCodecExisted(String mimeType) {
        for (int i = 0; i < MediaCodecList.getCodecCount(); i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (codecInfo.isEncoder()) {
                for (String type : codecInfo.getSupportedTypes()) {
                    if (type.equalsIgnoreCase(mimeType)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * srcSize counts bytes from srcOffset; the copy moves the source buffer's position.
     */
    public void encode(ByteBuffer buffer, int srcOffset, int srcSize, long presentationTimeUs) {
        if (mState != STATE_STARTED && srcSize > 0) {
            return;
        }

        ByteBuffer[] inputBuffers = mMediaCodec.getInputBuffers();
        byte[] audio = null;
        if (buffer != null) {
            // The whole chunk is copied out first so that each later input buffer can be filled
            // from the array by offset.
            audio = new byte[srcSize];
            buffer.position(srcOffset);
            buffer.get(audio);
        }

        int byteOffset = 0;
        while (true) {
            // Waits up to 10 ms for a free input buffer; when none is free the loop tries again,
            // so this call blocks until the codec has taken all the data.
            int inputBufferIndex = mMediaCodec.dequeueInputBuffer(10000L);
            if (inputBufferIndex >= 0) {
                if (buffer != null && srcSize > 0) {
                    ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                    inputBuffer.clear();
                    int readSize = inputBuffer.capacity();

                    // Each input buffer takes at most its capacity; e.g. 10000 bytes into
                    // 4096-byte buffers go as 4096, 4096 and 1808.
                    if (readSize > srcSize - byteOffset) {
                        readSize = srcSize - byteOffset;
                    }
                    inputBuffer.put(audio, byteOffset, readSize);
                    // Bytes become time at 2 bytes per sample: stereo at byteOffset 4096 gives
                    // 4096000000 / 176400 = 23219 µs, and mono at byteOffset 88200 gives exactly
                    // one second.
                    long presentationTimeGap = byteOffset * 1000L * 1000L
                            / (getChannelCount() * SAMPLE_RATE * 2);

                    mMediaCodec.queueInputBuffer(inputBufferIndex, 0, readSize, presentationTimeUs + presentationTimeGap,
                            0);
                    byteOffset += readSize;
                    if (byteOffset < srcSize) {
                        // More data remains, so loop for another input buffer; the loop breaks
                        // only after the last chunk or the end-of-stream buffer.
                        continue;
                    }
                } else {
                    // Reached when buffer is null or srcSize is not positive; the flag goes on a
                    // zero-length buffer at the caller's time.
                    mLog.info("send BUFFER_FLAG_END_OF_STREAM");
                    mMediaCodec.queueInputBuffer(inputBufferIndex, 0, 0, presentationTimeUs,
                            MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                }
                break;
            }
        }

    }

    public int getChannelCount() {
        return mChannelCount;
    }

    @Override
    public void prepare() {
        // If no encoder exists or creation fails, prepare returns without configuring the codec or
        // starting the thread.
        if (!isAudioCodecExisted(MIME_TYPE)) {
            mLog.error("audio codec is not existed");
            return;
        }

        try {
            mMediaCodec = MediaCodec.createEncoderByType(MIME_TYPE);
        } catch (Exception e) {
            e.printStackTrace();
            mMediaCodec = null;
        }
        if (mMediaCodec == null) {
            mLog.error("mMediaCodec is null");
            return;
        }

        // Stereo gets 128000 bits per second and mono 64000, with the AAC-LC profile.
        MediaFormat format = MediaFormat.createAudioFormat(MIME_TYPE, SAMPLE_RATE, mChannelCount);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE * mChannelCount);


        format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, mChannelCount);
        // Configured as an encoder with no surface or crypto, and started before the encode thread
        // begins.
        mMediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mMediaCodec.start();

        Thread thread = new Thread(new EncodeRunnable());
        thread.setName("AudioEncoder");
        thread.start();
    }

    @Override
    public void stop() {
        mLog.info("stop");
    }

    /**
     * Here readSize and shortOffset count shorts, not bytes; the queued length is shortReadSize * 2
     * bytes.
     */
    public void encode(short[] shorts, int readSize, long presentationTimeUs) {
        // Same state rule as the byte overload: data is dropped unless started, while the
        // end-of-stream case passes.
        if (mState != STATE_STARTED && readSize > 0) {
            return;
        }
        int shortOffset = 0;
        ByteBuffer[] inputBuffers = mMediaCodec.getInputBuffers();
        while (true) {
            int inputBufferIndex = mMediaCodec.dequeueInputBuffer(10000L);
            if (inputBufferIndex >= 0) {
                if (shorts != null && readSize > 0) {
                    ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                    // The short view starts at the input buffer's current position and holds half
                    // as many shorts as bytes remain. Writing to it does not move the byte
                    // buffer's position, which is why the length is queued explicitly.
                    ShortBuffer inputShortBuffer = inputBuffer.asShortBuffer();
                    inputShortBuffer.clear();
                    int shortReadSize = inputShortBuffer.capacity();
                    if (shortReadSize > readSize - shortOffset) {
                        shortReadSize = readSize - shortOffset;
                    }
                    inputShortBuffer.put(shorts, shortOffset, shortReadSize);
                    // One short is one sample, so there is no factor of 2: stereo at shortOffset
                    // 2048 gives 2048000000 / 88200 = 23219 µs, matching the byte overload for the
                    // same audio.
                    long presentationTimeGap = shortOffset * 1000L * 1000L
                            / (getChannelCount() * SAMPLE_RATE);

                    mMediaCodec.queueInputBuffer(inputBufferIndex, 0, shortReadSize * 2,
                            presentationTimeUs + presentationTimeGap, 0);

                    shortOffset += shortReadSize;
                    if (shortOffset < readSize) {
                        continue;
                    }
                } else {
                    mLog.info("send BUFFER_FLAG_END_OF_STREAM");
                    mMediaCodec.queueInputBuffer(inputBufferIndex, 0, 0, presentationTimeUs,
                            MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                }
                break;
            }
        }
    }

}
