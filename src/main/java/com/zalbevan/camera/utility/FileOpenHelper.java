/*
 * Opens a file path in another app through an ACTION_VIEW intent, with the MIME type guessed from
 * the file's extension.
 */
package com.zalbevan.camera.utility;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;

public class FileOpenHelper {

    public static void openFile(Activity activity, String path) {
        Intent openintent = new Intent(Intent.ACTION_VIEW);
        File f = new File(path);
        Uri file;
        // Android 7.0+ needs a content:// URI from the FileProvider
        if (Build.VERSION.SDK_INT >= 24) {
            // Lets the receiving app read the content URI without holding storage permission
            // itself.
            openintent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority is the package name plus ".provider". getUriForFile throws
            // IllegalArgumentException unless a FileProvider with that authority covers the file's
            // directory.
            file = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", f);
        } else {
            file = Uri.fromFile(f);
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        // Returns null for an unknown or missing extension, which leaves the intent without a
        // type.
        String type = mime.getMimeTypeFromExtension(extension);
        openintent.setDataAndType(file, type);
        activity.startActivity(openintent);
    }

}
