/*
 * Reads back MuxerShadow's own file format, and for other sources it does less than Android, as
 * noted at selectTrack, getSampleTime and seekTo.
 */
package app.render.standin;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaExtractor;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for MediaExtractor under Robolectric (the MP4 reader is native): reads back a file that
 * MuxerShadow wrote, with its tracks' formats, and the samples of the selected tracks in the order
 * written, with their times, and seeks to a sync sample (a track with no sample flagged as a key
 * frame has only sync samples, as an MP4 without a sync table). Other data sources go to
 * Robolectric's ShadowMediaExtractor (data registered in advance).
 */
@Implements(MediaExtractor.class)
public class ExtractorShadow extends ShadowMediaExtractor {
    private List<MediaFormat> formats;
    private final List<Sample> samples = new ArrayList<>();
    private final Set<Integer> selected = new HashSet<>();
    private final Set<Integer> flaggedTracks = new HashSet<>();
    private int position;

    private static final class Sample {
        int track;
        long timeUs;
        int flags;
        byte[] data;
    }

    @Implementation
    @Override
    protected void setDataSource(String path) {
        if (!new File(path).isFile()) {
            super.setDataSource(path);
            return;
        }
        byte[] head = new byte[MuxerShadow.MAGIC.length];
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(path)))) {
            if (in.read(head) != head.length || !Arrays.equals(head, MuxerShadow.MAGIC)) {
                super.setDataSource(path);
                return;
            }
            formats = new ArrayList<>();
            for (int count = in.readInt(); count > 0; count--) {
                formats.add(MuxerShadow.readFormat(in));
            }
            // to the end, or to a sample cut short
            while (true) {
                Sample sample = new Sample();
                sample.track = in.readInt();
                sample.timeUs = in.readLong();
                sample.flags = in.readInt();
                sample.data = MuxerShadow.readBytes(in);
                samples.add(sample);
                if ((sample.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0) {
                    flaggedTracks.add(sample.track);
                }
            }
        } catch (EOFException end) {
            // all read
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Implementation
    @Override
    protected int getTrackCount() {
        return formats == null ? super.getTrackCount() : formats.size();
    }

    @Implementation
    @Override
    protected MediaFormat getTrackFormat(int index) {
        return formats == null ? super.getTrackFormat(index) : new MediaFormat(formats.get(index));
    }

    @Implementation
    @Override
    protected void selectTrack(int index) {
        if (formats == null) {
            super.selectTrack(index);
        }
        // Any index is added, even one at or past the track count, where Android's MediaExtractor
        // throws IllegalArgumentException.
        selected.add(index);
    }

    /** The index of the next sample of a selected track from the position on, or -1 at the end. */
    private int current() {
        for (int i = position; i < samples.size(); i++) {
            if (selected.contains(samples.get(i).track)) {
                return i;
            }
        }
        return -1;
    }

    @Implementation
    @Override
    protected int readSampleData(ByteBuffer buffer, int offset) {
        if (formats == null) {
            return super.readSampleData(buffer, offset);
        }
        int index = current();
        if (index < 0) {
            return -1;
        }
        byte[] data = samples.get(index).data;
        buffer.clear();
        buffer.position(offset);
        buffer.duplicate().put(data);
        buffer.limit(offset + data.length);
        return data.length;
    }

    @Implementation
    protected long getSampleTime() {
        // For other sources the time is a fixed 0, where Android gives the current sample's time,
        // or -1 once no sample is left.
        if (formats == null) {
            return 0;
        }
        int index = current();
        return index < 0 ? -1 : samples.get(index).timeUs;
    }

    @Implementation
    @Override
    protected boolean advance() {
        if (formats == null) {
            return super.advance();
        }
        int index = current();
        if (index < 0) {
            return false;
        }
        position = index + 1;
        return current() >= 0;
    }

    @Implementation
    protected void seekTo(long timeUs, int mode) {
        // For other sources seeking does nothing, where Android moves to the sync sample that the
        // mode picks.
        if (formats == null) {
            return;
        }
        int previous = -1;
        int next = -1;
        int closest = -1;
        for (int i = 0; i < samples.size(); i++) {
            Sample sample = samples.get(i);
            if (!selected.contains(sample.track)
                    || flaggedTracks.contains(sample.track) && (sample.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) == 0) {
                continue;
            }
            if (sample.timeUs <= timeUs || previous < 0) {
                previous = i;
            }
            if (sample.timeUs >= timeUs && next < 0) {
                next = i;
            }
            if (closest < 0 || Math.abs(sample.timeUs - timeUs) < Math.abs(samples.get(closest).timeUs - timeUs)) {
                closest = i;
            }
        }
        position = mode == MediaExtractor.SEEK_TO_PREVIOUS_SYNC ? previous
                : mode == MediaExtractor.SEEK_TO_NEXT_SYNC ? next : closest;
        if (position < 0) {
            position = samples.size();
        }
    }
}
