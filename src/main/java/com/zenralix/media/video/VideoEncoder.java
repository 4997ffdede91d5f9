/*
 * Sets up a surface-input H.264 ("video/avc") encoder and stamps its output buffers with
 * presentation times measured from when frames were submitted. prepare first checks that a
 * surface-capable AVC encoder exists and evens out the size. It then builds the format and tries
 * the default encoder before each named candidate, creates the input surface, starts the codec and
 * launches an encode thread. offerPresentationTimeUs queues one time per frame,
 * updatePresentationTimeUs pops those times in order onto output buffers, and waitPreFrameEncode
 * blocks while times remain queued. getSurface returns null until prepare succeeds.
 */
package com.zenralix.media.video;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.view.Surface;

import com.taltevel.ads.internal.utils.Logger;

import java.util.HashSet;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

public class VideoEncoder extends MediaEncoder {

    /**
     * Bits per pixel per frame; together with FRAME_RATE it sets the bit rate in prepare.
     */
    private static final float BPP = 0.25f;
    private static final int FRAME_RATE = 15;
    private static final String MIME_TYPE = "video/avc";
    /**
     * Static, so across all instances they record whether creation by type or by name has ever
     * succeeded; they are read only for the error text in prepare.
     */
    private static boolean nameSuccess, tagSuccess;
    private Logger mLog = Logger.getLogger(getClass().getSimpleName());
    private int mWidth;
    private int mHeight;
    private Surface mSurface;
    /**
     * Times waiting to be assigned, one per submitted frame, consumed first-in first-out by
     * updatePresentationTimeUs.
     */
    private Queue<Long> mPresentationTimeUsQueue = new LinkedBlockingQueue<>();
    /**
     * -1 means no frame has been offered yet, so the next offer gets time 0.
     */
    private long mLastOfferPresentationTimeUs = -1;
    private long mLastOfferTimeUs = -1;
    /**
     * Reused when a buffer arrives with the queue empty; starts at 0.
     */
    private long mLastPresentationTimeUs = 0;
    /**
     * Message of the last failure in createCodecByType, appended to the exception text when every
     * creation path fails.
     */
    private String error = "";

    public VideoEncoder(MuxerWrapper muxer, int width, int height) {
        super(muxer);
        mWidth = width;
        mHeight = height;
    }

    /**
     * On any failure the half-built codec is released and null is returned; unlike
     * createCodecByType, error is left untouched.
     */
    private MediaCodec createCodecByName(String name, MediaFormat format) {
        MediaCodec codec = null;
        try {
            codec = MediaCodec.createByCodecName(name);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        } catch (Exception e) {
            e.printStackTrace();
            if (codec != null) {
                codec.release();
            }
            codec = null;
        }
        return codec;
    }

    private MediaCodec createCodecByType(MediaFormat format) {
        MediaCodec codec = null;
        try {
            codec = MediaCodec.createEncoderByType(MIME_TYPE);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        } catch (Exception e) {
            e.printStackTrace();
            error = e.getMessage();
            if (codec != null) {
                codec.release();
            }
            codec = null;
        }
        return codec;
    }

    /**
     * Collects names of encoders that list AVC and advertise surface input; the break stops
     * scanning one codec's colour formats at the first match, and the set's unspecified iteration
     * order decides the fallback order in prepare.
     */
    private Set<String> getVideoEncoderSet() {
        Set<String> set = new HashSet<>();
        int count = MediaCodecList.getCodecCount();
        for (int i = 0; i < count; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (!codecInfo.isEncoder()) {
                continue;
            }
            String[] types = codecInfo.getSupportedTypes();
            for (String type : types) {
                if (type.equalsIgnoreCase(MIME_TYPE)) {
                    MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(MIME_TYPE);
                    for (int color : capabilities.colorFormats) {
                        if (color == MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface) {
                            set.add(codecInfo.getName());
                            break;
                        }
                    }
                }
            }
        }
        return set;
    }

    /**
     * Returns true at the first encoder listing mimeType with colorFormat among its colour
     * formats, false if none does.
     */
    private static boolean isVideoCodecExisted(String mimeType, int colorFormat) {
        int count = MediaCodecList.getCodecCount();
        for (int i = 0; i < count; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (!codecInfo.isEncoder()) {
                continue;
            }
            String[] types = codecInfo.getSupportedTypes();
            for (String type : types) {
                if (type.equalsIgnoreCase(mimeType)) {
                    MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(mimeType);
                    for (int color : capabilities.colorFormats) {
                        if (color == colorFormat)
                            return true;
                    }
                }
            }
        }
        return false;
    }

    public Surface getSurface() {
        return mSurface;
    }

    /**
     * Adds wall-clock microseconds elapsed since the previous offer to the previous time. Example:
     * the first offer gives 0; one 66,667 µs later gives 66,667; if resume ran 10,000 µs before
     * that second offer, it gives 10,000 instead, skipping paused time.
     */
    public synchronized void offerPresentationTimeUs() {
        long currentNanos = System.nanoTime();
        long timeUs;
        if (mLastOfferPresentationTimeUs == -1) {
            timeUs = 0;
        } else {
            timeUs = mLastOfferPresentationTimeUs + (currentNanos / 1000 - mLastOfferTimeUs);
        }
        mPresentationTimeUsQueue.offer(timeUs);
        mLastOfferPresentationTimeUs = timeUs;
        mLastOfferTimeUs = currentNanos / 1000;
    }

    @Override
    public void prepare() {
        // Without a surface-capable AVC encoder this returns early, leaving mMediaCodec and
        // mSurface unset.
        if (!isVideoCodecExisted(MIME_TYPE, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface)) {
            mLog.error("video codec is not existed");
            return;
        }
        // Round odd dimensions down to even values
        if ((mWidth & 1) == 1) {
            // Example: a width of 721 becomes 720.
            mWidth -= 1;
        }

        if ((mHeight & 1) == 1) {
            mHeight -= 1;
        }

        // At 720 x 1280 the bit rate is 0.25 * 15 * 720 * 1280 = 3,456,000 bits per second; an
        // I-frame interval of 1 asks for a key frame every second.
        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, mWidth, mHeight);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, (int) (BPP * FRAME_RATE * mWidth * mHeight));
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        mMediaCodec = createCodecByType(format);
        if (mMediaCodec == null) {
            // Named candidates are tried only after the default encoder fails; the first that
            // configures wins.
            Set<String> codecSet = getVideoEncoderSet();
            for (String codecName : codecSet) {
                if ((mMediaCodec = createCodecByName(codecName, format)) != null) {
                    nameSuccess = true;
                    break;
                }
            }
            if (mMediaCodec == null) {
                // Every attempt failed; the message lists both flags, each candidate name tried
                // and the default encoder's failure message.
                StringBuilder builder = new StringBuilder("Create video codec error.\n");
                builder.append("tagSuccess:");
                builder.append(tagSuccess);
                builder.append("\n");
                builder.append("nameSuccess:");
                builder.append(nameSuccess);
                builder.append("\n");
                builder.append("codec list: ");
                for (String codecName : codecSet) {
                    builder.append(codecName);
                    builder.append(", ");
                }
                builder.append("\n");
                builder.append("error:");
                builder.append(error);
                throw new RuntimeException(builder.toString());
            }
        } else {
            tagSuccess = true;
        }
        // MediaCodec requires the input surface to be created after configure and before start.
        mSurface = mMediaCodec.createInputSurface();
        mMediaCodec.start();

        Thread encodeThread = new Thread(new EncodeRunnable());
        encodeThread.setName("VideoEncode");
        encodeThread.start();
    }

    @Override
    public synchronized void resume() {
        mLastOfferTimeUs = System.nanoTime() / 1000;
    }

    @Override
    public void stop() {
        mLog.info("stop");
        offerPresentationTimeUs();
        try {
            mMediaCodec.signalEndOfInputStream();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void updatePresentationTimeUs(MediaCodec.BufferInfo info) {
        long presentationTimeUs;
        if (mPresentationTimeUsQueue.isEmpty()) {
            mLog.warn("use last presentationTimeUs");
            presentationTimeUs = mLastPresentationTimeUs;
        } else {
            presentationTimeUs = mPresentationTimeUsQueue.poll();
        }
        info.presentationTimeUs = presentationTimeUs;
        mLastPresentationTimeUs = presentationTimeUs;
        if (mPresentationTimeUsQueue.isEmpty()) {
            notifyAll();
        }
    }

    /**
     * Waits once, releasing the monitor, only if times are still queued; it returns after a
     * notification, which updatePresentationTimeUs sends when the queue empties, or on
     * interruption, then logs the wait in milliseconds.
     */
    public synchronized void waitPreFrameEncode() {
        if (!mPresentationTimeUsQueue.isEmpty()) {
            long current = System.nanoTime();
            try {
                wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            long offset = System.nanoTime() - current;
            mLog.debug("waitPreFrameEncode: " + offset / 1000000);
        }
    }

    /**
     * Queues a caller-supplied time without updating the last-offer fields, so the next
     * no-argument offer still measures from the previous no-argument offer.
     */
    public synchronized void offerPresentationTimeUs(long presentationTimeUs) {
        mPresentationTimeUsQueue.offer(presentationTimeUs);
    }
}
