package com.zenralix.media.video.handler;

import android.media.AudioTrack;
import android.media.MediaCodec;

import com.taltevel.ads.internal.utils.Logger;

import com.zenralix.media.video.MediaData;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Plays each slice on an AudioTrack after the base class has handled pausing and real-time pacing.
 */
public class AudioPlayHandler extends PlayHandler {
    private Logger mLog = Logger.getLogger(getClass().getSimpleName());

    private AudioTrack mAudioTrack;
    private boolean mIsEnable = true;

    @Override
    public void handleData(MediaData data) {
        // Runs first, so pause and pacing apply even when no track is set or output is disabled.
        super.handleData(data);
        if (mAudioTrack == null) {
            mLog.warn("mAudioTrack is null");
            return;
        }

        if (mIsEnable) {
            ByteBuffer bb = data.getDataBuffer();
            MediaCodec.BufferInfo bufferInfo = data.getBufferInfo();

            if (bb != null && bufferInfo.size > 0) {
                // Copies exactly size bytes, starting at offset, into an array for
                // AudioTrack.write.
                byte[] bytes = new byte[bufferInfo.size];
                ((Buffer) bb).position(bufferInfo.offset);
                bb.get(bytes);
                try {
                    // Write failures are logged and swallowed, so one bad write does not stop the
                    // pipeline.
                    mAudioTrack.write(bytes, 0, bufferInfo.size);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setAudioTrack(AudioTrack audioTrack) {
        try {
            // Playback is started before the track is stored; if play() fails, the track is still
            // kept.
            audioTrack.play();
        } catch (Exception e) {
            e.printStackTrace();
        }

        mAudioTrack = audioTrack;
    }

    public void setEnable(boolean enable) {
        mIsEnable = enable;
    }

    public void stop() {
        mLog.debug("stop");
        if (mAudioTrack != null) {
            try {
                mAudioTrack.stop();
                mAudioTrack.release();
                // Clearing the track makes later handleData calls log a warning and return.
                mAudioTrack = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
