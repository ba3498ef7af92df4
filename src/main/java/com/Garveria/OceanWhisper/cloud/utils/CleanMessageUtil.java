/*
 * Recursively deletes everything inside the app's data folders and any extra paths, while keeping
 * each top folder itself.
 */
package com.Garveria.OceanWhisper.cloud.utils;

import android.content.Context;

import java.io.File;

/**
 * Deletes the app's stored data.
 */
public class CleanMessageUtil {

    /** Clears the cache, databases, shared preferences and files, then each given folder. */
    public static void cleanApplicationData(Context context, String... filepaths) {
        deleteContents(context.getCacheDir());
        deleteContents(new File(context.getApplicationInfo().dataDir, "databases"));
        deleteContents(new File(context.getApplicationInfo().dataDir, "shared_prefs"));
        deleteContents(context.getFilesDir());
        for (String path : filepaths) {
            deleteContents(new File(path));
        }
    }

    private static void deleteContents(File directory) {
        // listFiles returns null for a plain file or a missing folder, which ends the recursion.
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteContents(file);
                // Children go first because File.delete fails on a directory that is not empty.
                file.delete();
            }
        }
    }
}
