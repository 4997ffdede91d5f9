package com.taltevel.ads.internal.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Files a tester puts on shared storage (a local test policy).
 */
public class FileUtils {

    /**
     * The file's bytes, or null when it is missing or unreadable.
     */
    public static byte[] readBytes(String name) {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return bytes;
        } catch (Exception e) {
            return null;
        }
    }
}
