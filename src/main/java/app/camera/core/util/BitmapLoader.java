/*
 * Reads bytes from a file path, or from the app's assets when no regular file exists there, and
 * builds UTF-8 text and decoded bitmaps on top of that one read path. Saving compresses a bitmap
 * to a file path or a content URI, and the format comes from the path's extension. copyFile walks
 * an asset folder recursively. The private helpers throw IOException; the public methods catch it
 * at their boundary.
 */
package app.camera.core.util;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import common.base.app.AppContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads files and assets as bytes, text or bitmaps, copies asset folders out, and writes bitmaps
 * (PNG for a ".png" path, JPEG otherwise). Reads return null on failure; writes return false.
 */
public final class BitmapLoader {
    private static final String ASSET_PREFIX = "file:///android_asset/";

    private BitmapLoader() {
    }

    private static AssetManager assets() {
        return AppContext.get().getAssets();
    }

    /**
     * Drains the stream in 8 KB chunks until read reports the end, and closes it in finally even
     * when a read throws, so a caller hands over ownership of the stream it passes in.
     */
    private static byte[] readFully(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** A file path, or an asset path when no such file exists. */
    public static byte[] readBytes(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        // A directory or a missing path is not a regular file, so it is retried as an asset path;
        // a relative path such as "a/b.txt" thus resolves from the assets.
        if (!file.isFile()) {
            return readAssetBytes(path);
        }
        try {
            return readFully(new FileInputStream(file));
        } catch (IOException e) {
            return null;
        }
    }

    public static byte[] readAssetBytes(String assetPath) {
        try {
            return readFully(assets().open(assetPath));
        } catch (IOException e) {
            return null;
        }
    }

    public static String readText(String path) {
        byte[] data = readBytes(path);
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    public static String readAsset(String assetPath) {
        byte[] data = readAssetBytes(assetPath);
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    /** A bitmap from a file path or an asset path. */
    public static Bitmap loadBitmap(String path) {
        byte[] data = readBytes(path);
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /** The URI of an asset, as image loaders take it. */
    public static String assetUri(String assetPath) {
        return ASSET_PREFIX + assetPath;
    }

    private static boolean compress(Bitmap bitmap, String name, OutputStream out) throws IOException {
        try {
            // The extension test is case-insensitive: "x.PNG" is saved as lossless PNG (quality
            // 100), while "photo.jpg" or a null name gives JPEG at quality 95. The stream is
            // closed here whether compression succeeds or throws.
            boolean png = name != null && name.toLowerCase().endsWith(".png");
            return bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, png ? 100 : 95, out);
        } finally {
            out.close();
        }
    }

    public static boolean saveToPath(String path, Bitmap bitmap) {
        if (path == null || bitmap == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        // The mkdirs result is not checked; if the folder cannot be created, FileOutputStream
        // throws and the method returns false.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            return compress(bitmap, path, new FileOutputStream(file));
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean saveToUri(Uri uri, Bitmap bitmap) {
        if (uri == null || bitmap == null) {
            return false;
        }
        try {
            OutputStream out = AppContext.get().getContentResolver().openOutputStream(uri);
            // The format follows the URI's path, so a URI whose path lacks ".png", or has no path,
            // is saved as JPEG. A null stream from the resolver counts as failure, and
            // SecurityException is caught for URIs the app may not write.
            return out != null && compress(bitmap, uri.getPath(), out);
        } catch (IOException | SecurityException e) {
            return false;
        }
    }

    /** Copies an asset file or folder (recursively) to destPath. */
    public static boolean copyFile(String assetPath, String destPath) {
        try {
            String[] children = assets().list(assetPath);
            // Listing a file path yields no children, so a null or empty list is copied as a
            // single file after creating its parent folders.
            if (children == null || children.length == 0) {
                File dest = new File(destPath);
                if (dest.getParentFile() != null) {
                    dest.getParentFile().mkdirs();
                }
                byte[] data = readFully(assets().open(assetPath));
                OutputStream out = new FileOutputStream(dest);
                try {
                    out.write(data);
                } finally {
                    out.close();
                }
                return true;
            }
            new File(destPath).mkdirs();
            boolean ok = true;
            for (String child : children) {
                // &= keeps copying the remaining children after one fails (each child catches its
                // own IOException) and returns false if any of them failed.
                ok &= copyFile(assetPath + "/" + child, destPath + "/" + child);
            }
            return ok;
        } catch (IOException e) {
            return false;
        }
    }
}
