/*
 * Stores byte blobs on disk keyed by URL, one file per URL in a caches folder under the app's
 * cache directory. writeCache, readBytes and lastModified all derive the file name through md5Key,
 * so they address the same file for the same URL. getInstance builds the single shared object
 * lazily, and its constructor creates the folder first. Failures are logged and reported as false,
 * null or 0 rather than thrown.
 */
package com.zalbevan.camera.utility;

import com.zalbevan.camera.CameraApp;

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
     * Volatile so the unlocked check in getInstance never sees a half-built object.
     */
    private static volatile DiskCache instance;
    private File cacheDir = new File(CameraApp.getInstance().getCacheDir(), "caches");

    private DiskCache() {
        cacheDir.mkdirs();
    }

    private String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking turns negative bytes into 0..255 and one-digit values get a leading zero, so
            // 0x0A gives "0a" and every byte yields two lowercase digits.
            String hex = Integer.toHexString(b & 0xFF);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    private void closeQuietly(Closeable c) {
        if (null != c) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private String md5Key(String key) {
        String cacheKey;
        try {
            final MessageDigest mDigest = MessageDigest.getInstance("MD5");
            mDigest.update(key.getBytes());
            cacheKey = toHex(mDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            // Without MD5 the file name is the decimal hashCode of the URL, which may be negative.
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }

    public static DiskCache getInstance() {
        if (null == instance) {
            synchronized (DiskCache.class) {
                if (null == instance) {
                    instance = new DiskCache();
                }
            }
        }
        return instance;
    }

    private InputStream openStream(String url) throws FileNotFoundException {
        final String cacheKey = md5Key(url);
        File file;
        final File cacheFile = new File(cacheDir, cacheKey);
        file = cacheFile;
        // Throws FileNotFoundException when nothing is cached for the URL; readBytes turns that
        // into null.
        return new FileInputStream(file);
    }

    private boolean writeFile(String fileName, byte[] data) {
        File file = new File(cacheDir, fileName);
        FileOutputStream os = null;
        try {
            // Opening truncates an existing file, so rewriting a URL replaces its data.
            os = new FileOutputStream(file);
            os.write(data);
            os.flush();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(os);
        }
        return false;
    }

    public byte[] readBytes(String url) {
        InputStream is = null;
        try {
            is = openStream(url);
            // available() only sizes the initial buffer; the loop reads to the end of the stream.
            ByteArrayOutputStream baos = new ByteArrayOutputStream(is.available());
            byte[] buffer = new byte[4096];
            int len;
            while (-1 != (len = is.read(buffer))) {
                baos.write(buffer, 0, len);
            }
            return baos.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(is);
        }
        return null;
    }

    public long lastModified(String url) {
        String cacheKey = md5Key(url);
        final File cacheFile = new File(cacheDir, cacheKey);
        return cacheFile.lastModified();
    }

    public boolean writeCache(String url, byte[] data) {
        return writeFile(md5Key(url), data);
    }
}
