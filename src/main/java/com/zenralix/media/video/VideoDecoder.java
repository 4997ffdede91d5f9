/*
 * Finds, configures and starts a decoder for the first video track of a media source, then drains
 * its decoded output one buffer per call. prepare() scans the extractor's tracks and tries a
 * decoder chosen by MIME type first. If that fails, it tries each installed non-encoder codec that
 * lists that MIME type, then starts the codec and selects the track. setOutSurface() must come
 * before prepare(), because the surface is bound at configure time. The extractor, codec, buffer
 * arrays and done flag are inherited from MediaDecoder.
 */
package com.zenralix.media.video;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.view.Surface;

import com.taltevel.ads.internal.utils.Logger;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class VideoDecoder extends MediaDecoder
{
    private Logger mLog = Logger.forTag(this.getClass().getSimpleName());

    /**
     * Output surface bound when the codec is configured; null leaves decoded frames only in the
     * output buffers, and a later change has no effect on a codec already configured.
     */
    protected Surface mOutSurface;

    public VideoDecoder(String media)
    {
        super(media);

        mName = "AudioDecoder";
    }

    /**
     * Creates a specific codec by name and configures it for decoding to mOutSurface; on any
     * failure it releases a partly built codec and returns null so prepare() can move on to the
     * next candidate.
     */
    private MediaCodec createCodecByName(String codecName, MediaFormat format)
    {
        MediaCodec codec = null;
        try
        {
            codec = MediaCodec.createByCodecName(codecName);
            codec.configure(format, mOutSurface, null, 0);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            if(codec != null) codec.release();
            return null;
        }
        return codec;
    }

    /**
     * First attempt in prepare(): lets the platform pick a decoder for the track's MIME type, with
     * the same release-and-return-null handling on failure.
     */
    private MediaCodec createCodecByType(MediaFormat format)
    {
        MediaCodec codec = null;
        try
        {
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, mOutSurface, null, 0);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            if(codec != null) codec.release();
            return null;
        }
        return codec;
    }

    /**
     * Collects names of every decoder (encoders skipped) that lists the MIME type, ignoring case;
     * the inner break stops at the first match per codec, and the set's iteration order is
     * unspecified.
     */
    private Set<String> getVideoDecoderSet(String mimeType)
    {
        Set<String> decoderSet = new HashSet<String>();
        int codecCount = MediaCodecList.getCodecCount();
        for (int i = 0; i < codecCount; i++)
        {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if(codecInfo.isEncoder())
            {
                continue;
            }
            String[] supportedTypes = codecInfo.getSupportedTypes();
            for(int j = 0; j < supportedTypes.length; ++j)
            {
                if(supportedTypes[j].equalsIgnoreCase(mimeType))
                {
                    decoderSet.add(codecInfo.getName());
                    break;
                }
            }
        }
        return decoderSet;
    }

    @Override
    public void doDecode()
    {
        if(mIsDecodeDone)
        {
            return;
        }

        // Each call drains at most one output buffer; the caller is expected to call repeatedly
        // until mIsDecodeDone is set.
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        int outIndex = -1;
        try
        {
            outIndex = mMediaCodec.dequeueOutputBuffer(bufferInfo, BUFFER_TIMEOUT_US);
            // A buffers-changed signal invalidates the cached array, so it is refetched before
            // retrying once; a format change is just followed by one more dequeue.
            if (outIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED)
            {
                mOutputBuffers = mMediaCodec.getOutputBuffers();
                outIndex = mMediaCodec.dequeueOutputBuffer(bufferInfo, BUFFER_TIMEOUT_US);
            }
            if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED)
            {
                outIndex = mMediaCodec.dequeueOutputBuffer(bufferInfo, BUFFER_TIMEOUT_US);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }

        // Any remaining negative status, such as no output within the timeout, returns without
        // work so the next call retries.
        if(outIndex < 0)
        {
            return;
        }
        if (mMediaDataHandler != null)
        {
            // The handler reads the buffer from the cached array before it is released below; once
            // released the codec may reuse it.
            mMediaDataHandler.handleData(new MediaData(mOutputBuffers[outIndex], bufferInfo));
        }
        if(mDecodeListener != null)
        {
            mDecodeListener.onProgress(VideoDecoder.this, bufferInfo.presentationTimeUs);
        }
        try
        {
            // Renders to the surface only when the buffer has data and a surface exists, so an
            // empty end-of-stream buffer is released without being drawn.
            mMediaCodec.releaseOutputBuffer(outIndex, bufferInfo.size > 0 && mOutSurface != null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Checked after delivery and release so the final flagged buffer still reaches the handler
        // and listener.
        if((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0)
        {
            mLog.error("decode end of stream");
            mIsDecodeDone = true;
        }
    }

    /**
     * Picks the first track whose MIME type starts with "video/"; if no decoder can be built for
     * it, it returns false without trying later tracks, and also returns false when no video track
     * exists.
     */
    @Override
    public boolean prepare()
    {
        int trackCount = mExtractor.getTrackCount();
        for(int i = 0; i < trackCount; ++i)
        {
            MediaFormat format = mExtractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if(mime != null)
            {
                // Lowercased so an upper-case type such as "VIDEO/AVC" still matches the prefix
                // and the decoder search.
                mime = mime.toLowerCase();
                if(mime.startsWith("video/"))
                {
                    mMediaCodec = createCodecByType(format);
                    if(mMediaCodec == null)
                    {
                        Iterator<String> it = getVideoDecoderSet(mime).iterator();
                        while(it.hasNext())
                        {
                            mMediaCodec = createCodecByName(it.next(), format);
                            if(mMediaCodec != null)
                            {
                                break;
                            }
                        }
                    }
                    if(mMediaCodec == null)
                    {
                        mLog.warn("create video decoder failed");
                        return false;
                    }
                    mTrackIndex = i;

                    // The buffer arrays are fetched only after start(), since the codec provides
                    // them once started.
                    mMediaCodec.start();
                    mInputBuffers = mMediaCodec.getInputBuffers();
                    mOutputBuffers = mMediaCodec.getOutputBuffers();

                    // Selecting only this track makes the extractor yield samples for the decoder
                    // alone.
                    mExtractor.selectTrack(mTrackIndex);

                    mIsPrepared = true;
                    return true;
                }
            }
        }
        return false;
    }

    public void setOutSurface(Surface surface)
    {
        mOutSurface = surface;
    }
}
