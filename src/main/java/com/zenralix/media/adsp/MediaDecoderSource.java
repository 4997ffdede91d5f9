package com.zenralix.media.adsp;

import android.media.MediaFormat;

import com.zenralix.media.video.AudioDecoder;
import com.zenralix.media.video.IMediaDataHandler;
import com.zenralix.media.video.MediaData;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A mixer source playing the first audio track of a media file between a start and an end time,
 * decoded by an AudioDecoder on its own thread; a file with no audio track gives a source with no
 * samples. Rewinding (looping, or play after stop) opens the file again.
 */
public class MediaDecoderSource extends Source
{
    private final Reader reader;

    public MediaDecoderSource(AudioMixer mixer, String path) throws IOException
    {
        super(mixer);
        Reader reader = new Reader(path);
        // a file with no audio track gives no samples, so any format the mixer takes does for it
        MediaFormat format = reader.format != null ? reader.format : MediaFormat.createAudioFormat("audio/raw", 44100, 1);
        if (!addToMixer(reader, format.getInteger(MediaFormat.KEY_SAMPLE_RATE),
                format.getInteger(MediaFormat.KEY_CHANNEL_COUNT), 16, 1024)) {
            reader.close();
            throw new IOException("unsupported audio format: " + format);
        }
        this.reader = reader;
    }

    public void setStartUs(long startUs)
    {
        reader.startUs = startUs;
        reader.decoder.setFromUs(startUs);
    }

    public void setEndUs(long endUs)
    {
        reader.endUs = endUs;
        reader.decoder.setToUs(endUs);
    }

    @Override
    public void release()
    {
        super.release();
        reader.close();
    }

    /**
     * Feeds the mixer from the decoder thread through a small queue of PCM chunks; an empty chunk
     * marks the end of the data.
     */
    private static final class Reader implements EventHandler, IMediaDataHandler
    {
        private final String path;
        private long startUs = -1;
        private long endUs = -1;
        private AudioDecoder decoder;
        private MediaFormat format;
        private BlockingQueue<byte[]> chunks;
        private volatile boolean started = false;
        private volatile boolean closed = false;
        private byte[] chunk = null;
        private int chunkOffset = 0;

        Reader(String path) throws IOException
        {
            this.path = path;
            open();
        }

        private void open() throws IOException
        {
            decoder = new AudioDecoder(path);
            chunks = new ArrayBlockingQueue<>(8);
            chunk = null;
            started = false;
            if (!decoder.prepare()) {
                decoder.release();
                chunks.offer(new byte[0]);
                return;
            }
            format = decoder.getMediaFormat();
            decoder.setFromUs(startUs);
            decoder.setToUs(endUs);
            decoder.setMediaDataHandler(this);
        }

        @Override
        public void handleData(MediaData data)
        {
            ByteBuffer buffer = data.getDataBuffer();
            int size = data.getBufferInfo().size;
            byte[] bytes = new byte[buffer == null ? 0 : size];
            if (bytes.length > 0) {
                buffer.position(data.getBufferInfo().offset);
                buffer.get(bytes);
            }
            if (bytes.length == 0 && !data.isEndOfStream()) {
                return;
            }
            BlockingQueue<byte[]> queue = chunks;
            try {
                while (!closed && !queue.offer(bytes, 10, TimeUnit.MILLISECONDS)) {
                    // the mixer has not taken the earlier chunks yet
                }
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        @Override
        public int onRead(byte[] buffer)
        {
            if (!started) {
                started = true;
                decoder.decode();
            }
            try {
                while (chunk == null || chunkOffset == chunk.length) {
                    chunk = chunks.take();
                    chunkOffset = 0;
                    if (chunk.length == 0) {
                        // stays at the end until rewound
                        chunks.offer(chunk);
                        return -1;
                    }
                }
            }
            catch (InterruptedException e) {
                return -1;
            }
            int count = Math.min(buffer.length, chunk.length - chunkOffset);
            System.arraycopy(chunk, chunkOffset, buffer, 0, count);
            chunkOffset += count;
            return count;
        }

        @Override
        public void onRewind()
        {
            close();
            closed = false;
            try {
                open();
            }
            catch (IOException e) {
                e.printStackTrace();
                chunks.offer(new byte[0]);
            }
        }

        void close()
        {
            closed = true;
            if (started) {
                decoder.stop();
            }
            else {
                decoder.release();
            }
        }
    }
}
