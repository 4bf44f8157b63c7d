package com.zalrelio.xiaozhi.views;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers for the photo screens.
 */
public class FilesUtils {

    /**
     * Creates the folders above file.
     */
    public static void createFolder(File file) {
        file.getParentFile().mkdirs();
    }

    public static void copyFile(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        OutputStream out = new FileOutputStream(dst);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    /**
     * Creates the file at path and its folders, if missing. A failure is only printed; writing to
     * the path then fails in the caller.
     */
    public static void createFile(String path) {
        File file = new File(path);
        createFolder(file);
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A content URI from the app's FileProvider (authority: package name + ".fileprovider") from
     * Android 7 on, where file URIs may not leave the app; a file URI before.
     */
    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}
