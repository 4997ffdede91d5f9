/*
 * Static helpers for a file's size and for whole-file reads and writes in the app's private
 * internal storage through Context.openFileInput and openFileOutput. Errors are logged or
 * swallowed and turned into 0, null or false.
 */
package com.zalbevan.camera.utility;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class InternalFileUtils {
    public static long fileSize(String filePath) {
        try {
            File file = new File(filePath);
            // Missing paths, directories and any exception all report 0, so 0 cannot tell an empty
            // file from an absent one.
            if (file.exists() && !file.isDirectory()) {
                return file.length();
            }
            return 0;
        } catch (Exception ignore) {
            return 0;
        }
    }

    public static byte[] readInternalFile(Context context, String filePath) {
        byte[] result = null;
        FileInputStream fis = null;
        try {
            fis = context.openFileInput(filePath);
            result = StreamUtils.readAllBytes(fis);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (null != fis) {
                StreamUtils.closeStream(fis);
            }
        }
        return result;
    }

    public static boolean writeInternalFile(Context context, String fileName, byte[] data) {
        FileOutputStream fos = null;
        try {
            // MODE_PRIVATE replaces any existing file of that name rather than appending to it.
            fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            fos.write(data);
            fos.flush();
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (null != fos) {
                StreamUtils.closeQuietly(fos);
            }
        }
        return false;
    }
}
