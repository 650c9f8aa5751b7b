/*
 * Stores streams as files named by key inside an existing directory and returns their paths. Each
 * completed put queues a trim on one static single-thread executor that all instances share. The
 * trim holds the instance lock while it deletes files older than a day and, working newest first,
 * any file that pushes the running total past the size limit.
 */
package jp.lorlevik.fluctsdk.internal.obfuscated;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public final class DiskFifoCache {
    /**
     * Allows only lowercase letters, digits, underscore and hyphen, 1 to 120 characters, so a
     * valid key has no path separator or dot and names a file directly inside cacheDir.
     */
    private static final Pattern KEY_PATTERN = Pattern.compile("[a-z0-9_-]{1,120}");
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final File cacheDir;
    private final long maxSizeBytes;
    /**
     * A single instance is reused by every submit; locking the cache object serializes the trim
     * against other code that synchronizes on this instance.
     */
    private final Callable<Void> trimTask = new Callable<Void>() {
        @Override
        public Void call() {
            synchronized (DiskFifoCache.this) {
                trimCache();
                return null;
            }
        }
    };

    /**
     * @param cacheDir directory used to store files, it must already exist
     * @param maxSize internal total size limit in bytes
     */
    public DiskFifoCache(File cacheDir, long maxSize) {
        if (!cacheDir.exists()) {
            throw new IllegalArgumentException("cache directory doesn't exist: " + cacheDir.getName());
        }
        this.cacheDir = cacheDir;
        this.maxSizeBytes = maxSize;
    }

    /**
     * Stores the stream under the given key unless a file for that key already exists,
     * then schedules a trim of the cache.
     */
    public void put(String cacheKey, InputStream responseStream) throws IOException {
        validateKey(cacheKey);

        File file = new File(cacheDir, cacheKey);
        // An existing file wins: the stream is left unread and no trim is scheduled.
        if (file.exists()) {
            return;
        }

        FileOutputStream fos = null;
        // This becomes true only after the whole stream is copied. Any exception from read or
        // write leaves it false, so the finally block deletes the partial file and the exception
        // still propagates.
        boolean complete = false;
        try {
            fos = new FileOutputStream(file);
            byte[] data = new byte[8192];
            int read;
            while ((read = responseStream.read(data)) != -1) {
                fos.write(data, 0, read);
            }
            complete = true;
        } finally {
            CloseUtils.closeQuietly(fos);
            if (!complete) {
                file.delete();
            }
        }

        // trim the cache in the background
        EXECUTOR.submit(trimTask);
    }

    /**
     * @return null if the requested key is not found, file path for the given key otherwise
     */
    @Nullable
    public String getFilePath(String cacheKey) {
        File file = new File(cacheDir, cacheKey);

        if (!file.exists()) {
            return null;
        }

        try {
            return file.getCanonicalPath();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Remove the file for the given key from cache, if present
     */
    public void remove(String cacheKey) {
        File file = new File(cacheDir, cacheKey);

        if (!file.exists()) {
            return;
        }

        if (!file.delete()) {
            throw new IllegalStateException("can't delete cache file: " + file.getName());
        }
    }

    @VisibleForTesting
    void trimCache() {
        List<File> listOfFiles = Arrays.asList(cacheDir.listFiles());

        // newest files first
        Collections.sort(
                listOfFiles,
                new Comparator<File>() {
                    @Override
                    public int compare(File file1, File file2) {
                        // Returns 1 when file1 is older, which sorts the list by last-modified
                        // time in descending order.
                        if (file1.lastModified() < file2.lastModified()) {
                            return 1;
                        } else if (file1.lastModified() == file2.lastModified()) {
                            return 0;
                        } else {
                            return -1;
                        }
                    }
                }
        );

        long cumulativeSizeBytes = 0;
        for (File file : listOfFiles) {
            // 86,400,000 ms is 24 hours; expired files are removed without adding to the running
            // size.
            if (System.currentTimeMillis() - file.lastModified() > 86400000L) {
                if (!file.delete()) {
                    throw new IllegalStateException("can't delete outdated cache files");
                }
            } else {
                cumulativeSizeBytes += file.length();
                // Deleted files stay counted, so once the total passes the limit every older file
                // goes too. With a limit of 100 and sizes 60, 50, 10 (newest first), 60 is kept,
                // while 50 (total 110) and 10 (total 120) are deleted.
                if (maxSizeBytes < cumulativeSizeBytes) {
                    if (!file.delete()) {
                        throw new IllegalStateException("can't delete excessive cache files");
                    }
                }
            }
        }
    }

    @VisibleForTesting
    void validateKey(String key) {
        if (!KEY_PATTERN.matcher(key).matches()) {
            throw new IllegalArgumentException("invalid key for DiskFifoCache: " + key);
        }
    }
}
