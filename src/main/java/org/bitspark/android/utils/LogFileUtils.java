/*
 * Finds the most recently modified regular file in the app's xlog directory and returns its
 * absolute path. It returns null when the directory is missing or empty, or holds only
 * subdirectories.
 */
package org.bitspark.android.utils;

import java.io.File;

import org.bitspark.android.SpkApplication;

public final class LogFileUtils {

    public static String getLogPath() {
        File[] files = new File(SpkApplication.instance.getFilesDir(), "xlog").listFiles();
        File newest = null;
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && (newest == null || file.lastModified() > newest.lastModified())) {
                    newest = file;
                }
            }
        }
        return newest == null ? null : newest.getAbsolutePath();
    }
}
