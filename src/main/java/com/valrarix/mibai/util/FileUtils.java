package com.valrarix.mibai.util;

import android.os.Environment;

import java.io.File;

public class FileUtils {

    /** dir under the external storage. */
    public static File getSavePath(String dir) {
        return new File(Environment.getExternalStorageDirectory(), dir);
    }

    /** Deletes a file, or a folder with everything in it. */
    public static void clearFileOrFiles(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                clearFileOrFiles(child);
            }
        }
        file.delete();
    }
}
