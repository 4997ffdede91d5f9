/*
 * Persists byte arrays in a "response" folder under the app cache directory, one file per key,
 * with each file name derived from a digest of the key. Writes run in the background on the RxJava
 * io scheduler and their outcome is discarded. Reads are synchronous and return null when the file
 * is absent or unreadable. A single lazily created instance holds the directory.
 */
package app.activity.support;

import android.content.Context;

import app.pay.core.PayIntermediary;
import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DiskCache {

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile DiskCache instance;
    private File cacheDir;

    /**
     * Requires PayIntermediary.INSTANCE's application. The mkdirs result is not checked, so a
     * missing directory only shows up as failed reads and writes.
     */
    private DiskCache() {
        Context context = PayIntermediary.INSTANCE.getApplication();
        this.cacheDir = new File(context.getCacheDir(), "response");
        cacheDir.mkdirs();
    }

    public static DiskCache getInstance() {
        if (instance == null) {
            synchronized (DiskCache.class) {
                if (instance == null) {
                    instance = new DiskCache();
                }
            }
        }
        return instance;
    }

    /**
     * Completes the emitter even when writeFile returns false, so callers never see a write
     * failure.
     */
    private void saveAsync(String key, byte[] data, CompletableEmitter emitter) throws Exception {
        String fileName = hashKey(key);
        writeFile(fileName, data);
        emitter.onComplete();
    }

    /**
     * Fire-and-forget: the subscription is not kept, and the empty onError drops any error.
     */
    public void save(String key, byte[] data) {
        Completable.create(e -> saveAsync(key, data, e))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onError(Throwable errors) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * The output buffer starts at is.available() bytes as a size hint and grows as needed. The
     * stream is closed in finally on every path.
     */
    public byte[] readFile(String key) {
        InputStream is = null;
        try {
            is = openStream(key);
            ByteArrayOutputStream baos = new ByteArrayOutputStream(is.available());
            byte[] buffer = new byte[4096];
            int len = 0;
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            return baos.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(is);
        }
    }

    private InputStream openStream(String key) throws FileNotFoundException {
        String fileName = hashKey(key);
        File cacheFile = new File(cacheDir, fileName);
        return new FileInputStream(cacheFile);
    }


    private void closeQuietly(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pads each byte to two lowercase hex characters, so 0x0A becomes "0a" and 0xFF becomes "ff".
     */
    private String toHex(byte[] data) {
        StringBuilder builder = new StringBuilder();
        for (byte b : data) {
            String hex = Integer.toHexString(b & 0xff);
            if (hex.length() == 1) {
                builder.append('0');
            }
            builder.append(hex);
        }
        return builder.toString();
    }

    /**
     * Key bytes use the platform default charset. If the digest algorithm is unavailable, the
     * decimal String.hashCode is used instead, so distinct keys can then share a file.
     */
    private String hashKey(String key) {
        String cacheKey = null;
        try {
            MessageDigest mDigest = MessageDigest.getInstance("");
            mDigest.update(key.getBytes());
            cacheKey = toHex(mDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }

    /**
     * FileOutputStream truncates an existing file, so saving the same key again replaces the
     * earlier data.
     */
    private boolean writeFile(String fileName, byte[] data) {
        FileOutputStream outputStream = null;
        try {
            File file = new File(cacheDir, fileName);
            outputStream = new FileOutputStream(file);
            outputStream.write(data);
            outputStream.flush();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(outputStream);
        }
    }
}
