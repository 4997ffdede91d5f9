/*
 * Records samples in a plain file for ExtractorShadow rather than an MP4, and checks less than
 * Android's MediaMuxer, as noted below.
 */
package app.render.standin;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MediaMuxer under Robolectric (the MP4 writer is native): writes each track's format
 * at start, then each sample with its track, time and flags, in a plain file of its own that
 * ExtractorShadow reads back. On stop it tells the host's metadata retriever (Robolectric's
 * ShadowMediaMetadataRetriever) the video's width, height, rotation and duration, as Android reads
 * them from a finished file.
 */
@Implements(MediaMuxer.class)
public class MuxerShadow {
    /** The first bytes of every file this muxer writes. */
    static final byte[] MAGIC = "MuxerShadow/1\n".getBytes(StandardCharsets.US_ASCII);

    private final List<MediaFormat> formats = new ArrayList<>();
    private String path;
    private long durationUs;
    private DataOutputStream out;

    @Implementation
    protected void __constructor__(String path, int format) throws IOException {
        // The output format argument is ignored, where Android rejects a format it doesn't know
        // with IllegalArgumentException.
        this.path = path;
        new FileOutputStream(path).close();
    }

    @Implementation
    protected synchronized int addTrack(MediaFormat format) {
        if (out != null) {
            throw new IllegalStateException("Muxer is not initialized.");
        }
        formats.add(format);
        return formats.size() - 1;
    }

    @Implementation
    protected synchronized void start() throws IOException {
        out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(path)));
        out.write(MAGIC);
        out.writeInt(formats.size());
        for (MediaFormat format : formats) {
            out.writeInt(format.getKeys().size());
            for (String key : format.getKeys()) {
                int type = format.getValueTypeForKey(key);
                out.writeUTF(key);
                out.writeInt(type);
                if (type == MediaFormat.TYPE_INTEGER) {
                    out.writeInt(format.getInteger(key));
                } else if (type == MediaFormat.TYPE_LONG) {
                    out.writeLong(format.getLong(key));
                } else if (type == MediaFormat.TYPE_FLOAT) {
                    out.writeFloat(format.getFloat(key));
                } else if (type == MediaFormat.TYPE_STRING) {
                    out.writeUTF(format.getString(key));
                } else if (type == MediaFormat.TYPE_BYTE_BUFFER) {
                    writeBytes(format.getByteBuffer(key).duplicate());
                }
            }
        }
    }

    @Implementation
    protected synchronized void writeSampleData(int trackIndex, ByteBuffer byteBuf, MediaCodec.BufferInfo info)
            throws IOException {
        if (out == null) {
            throw new IllegalStateException("Can't write, muxer is not started");
        }
        // trackIndex is not checked against the tracks added, where Android throws
        // IllegalArgumentException for an index out of range.
        out.writeInt(trackIndex);
        out.writeLong(info.presentationTimeUs);
        out.writeInt(info.flags);
        ByteBuffer sample = byteBuf.duplicate();
        sample.limit(info.offset + info.size).position(info.offset);
        writeBytes(sample);
        durationUs = Math.max(durationUs, info.presentationTimeUs);
    }

    private void writeBytes(ByteBuffer buffer) throws IOException {
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        out.writeInt(bytes.length);
        out.write(bytes);
    }

    @Implementation
    protected synchronized void stop() throws IOException {
        if (out == null) {
            throw new IllegalStateException("Can't stop due to wrong state.");
        }
        // out stays non-null after closing, so a second stop closes again where Android throws
        // IllegalStateException.
        out.close();
        for (MediaFormat format : formats) {
            if (format.getString(MediaFormat.KEY_MIME).startsWith("video/")) {
                metadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, format.getInteger(MediaFormat.KEY_WIDTH));
                metadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, format.getInteger(MediaFormat.KEY_HEIGHT));
                // Rotation is always recorded as 0, where Android's finished file carries the
                // orientation hint set before start.
                metadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, 0);
            }
        }
        metadata(MediaMetadataRetriever.METADATA_KEY_DURATION, durationUs / 1000);
    }

    private void metadata(int key, long value) {
        ShadowMediaMetadataRetriever.addMetadata(path, key, String.valueOf(value));
    }

    @Implementation
    protected synchronized void release() throws IOException {
        if (out != null) {
            out.close();
        }
    }

    /** Reads a format as start() wrote it. */
    static MediaFormat readFormat(DataInputStream in) throws IOException {
        MediaFormat format = new MediaFormat();
        for (int count = in.readInt(); count > 0; count--) {
            String key = in.readUTF();
            int type = in.readInt();
            if (type == MediaFormat.TYPE_INTEGER) {
                format.setInteger(key, in.readInt());
            } else if (type == MediaFormat.TYPE_LONG) {
                format.setLong(key, in.readLong());
            } else if (type == MediaFormat.TYPE_FLOAT) {
                format.setFloat(key, in.readFloat());
            } else if (type == MediaFormat.TYPE_STRING) {
                format.setString(key, in.readUTF());
            } else if (type == MediaFormat.TYPE_BYTE_BUFFER) {
                format.setByteBuffer(key, ByteBuffer.wrap(readBytes(in)));
            }
        }
        return format;
    }

    static byte[] readBytes(DataInputStream in) throws IOException {
        byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        return bytes;
    }
}
