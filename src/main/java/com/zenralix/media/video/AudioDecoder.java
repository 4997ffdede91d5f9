/*
 * Decodes the first audio track of a media file with MediaCodec. prepare must run first: it picks
 * the track, configures and starts the decoder, and selects the track in the extractor, all
 * through fields shared with the base class. Each doDecode call then takes at most one decoded
 * output buffer. It hands that buffer to the data handler and progress listener, then returns it
 * to the codec. Once the end-of-stream flag is seen, later calls return at once. createAudioTrack
 * builds a streaming 16-bit AudioTrack matching the track's rate and channels.
 */
package com.zenralix.media.video;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;

import com.taltevel.ads.internal.utils.Logger;

import java.io.IOException;

public class AudioDecoder extends MediaDecoder {

    private Logger mLog = Logger.getLogger(getClass().getSimpleName());

    public AudioDecoder(String path) {
        super(path);
        mName = "AudioDecoder";
    }

    public AudioTrack createAudioTrack() {
        MediaFormat format = mExtractor.getTrackFormat(mTrackIndex);
        int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        int channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);

        int channelConfig;
        // One channel gives mono; any other count, including more than two, is played as stereo.
        if (channelCount == 1) {
            channelConfig = AudioFormat.CHANNEL_OUT_MONO;
        } else {
            channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
        }
        // Evaluated left to right in integers: for stereo 2 * 88200 = 176400, / 100 = 1764, * 8 =
        // 14112 bytes; mono gives 7056.
        int minBufferSizeInBytes = channelCount * 88200 / 100 * 8;
        return new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig,
                AudioFormat.ENCODING_PCM_16BIT, minBufferSizeInBytes, AudioTrack.MODE_STREAM);
    }

    @Override
    public void doDecode() {
        if (mIsDecodeDone) {
            return;
        }
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        int outIndex;
        try {
            outIndex = mMediaCodec.dequeueOutputBuffer(bufferInfo, BUFFER_TIMEOUT_US);
            // After a buffer-set change the cached array is refreshed and one more dequeue is
            // tried; a format change likewise just triggers one more dequeue.
            if (outIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                mOutputBuffers = mMediaCodec.getOutputBuffers();
                outIndex = mMediaCodec.dequeueOutputBuffer(bufferInfo, BUFFER_TIMEOUT_US);
            }

            if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                outIndex = mMediaCodec.dequeueOutputBuffer(bufferInfo, BUFFER_TIMEOUT_US);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // A negative index here means a timeout or a second info code, so nothing is delivered and
        // the caller simply calls again.
        if (outIndex < 0) {
            return;
        }

        if (mMediaDataHandler != null) {
            // The buffer is the codec's own output buffer and goes back to the codec right after,
            // so the handler must finish with its data before returning.
            mMediaDataHandler.handleData(new MediaData(mOutputBuffers[outIndex], bufferInfo));
        }

        if (mDecodeListener != null) {
            mDecodeListener.onProgress(this, bufferInfo.presentationTimeUs);
        }

        try {
            mMediaCodec.releaseOutputBuffer(outIndex, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Checked after delivery and release so the last buffer carrying the flag is still passed
        // on.
        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            mLog.info("decode end of stream");
            mIsDecodeDone = true;
        }
    }

    public MediaFormat getMediaFormat() {
        return mExtractor.getTrackFormat(mTrackIndex);
    }

    /**
     * Takes the first track whose MIME starts with "audio/" in any case, and returns false if none
     * exists or no decoder can be created for it.
     */
    @Override
    public boolean prepare() {
        int trackCount = mExtractor.getTrackCount();
        MediaFormat mediaFormat;
        for (int i = 0; i < trackCount; i++) {
            mediaFormat = mExtractor.getTrackFormat(i);
            String mime = mediaFormat.getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.toLowerCase().startsWith("audio/")) {
                try {
                    mMediaCodec = MediaCodec.createDecoderByType(mediaFormat.getString(MediaFormat.KEY_MIME));
                } catch (IOException e) {
                    e.printStackTrace();
                    mLog.error("create decoder error");
                    return false;
                }
                mTrackIndex = i;
                mMediaCodec.configure(mediaFormat, null, null, 0);
                mMediaCodec.start();

                mInputBuffers = mMediaCodec.getInputBuffers();
                mOutputBuffers = mMediaCodec.getOutputBuffers();

                // Selecting the track makes the extractor return samples from it when reading.
                mExtractor.selectTrack(mTrackIndex);

                mIsPrepared = true;
                return true;
            }
        }
        return false;
    }

}
