/*
 * Deletes files under a directory tree on a background thread. It recurses into subdirectories,
 * keeps files modified at or after a cutoff, and deletes no directories.
 */
package com.telvarix.android.core.utils;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class FileCleaner {

    private static void deleteOldFiles(File dir, Long olderThan) {
        if (!dir.exists()) {
            return;
        }

        File[] files = dir.listFiles();
        // listFiles returns null when dir is not a readable directory.
        if (files == null) {
            return;
        }

        for (File file : files) {
            if (file.isDirectory()) {
                deleteOldFiles(file, olderThan);
            } else {
                // The cutoff is in epoch milliseconds, like lastModified. A null cutoff deletes
                // every file.
                if (olderThan != null && file.lastModified() >= olderThan) {
                    continue;
                }

                if (!file.delete()) {
                    Logger.debug("Failed to delete file " + file.getName() + ".");
                }
            }
        }
    }

    public static void deleteOldFilesAsync(final File dir, final Long olderThan) {
        Runnable task = () -> deleteOldFiles(dir, olderThan);
        // Each call creates its own one-thread executor. Calling shutdown right after submit still
        // runs the queued task, and the thread ends once that task is done.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(task);
        executor.shutdown();
    }

}
