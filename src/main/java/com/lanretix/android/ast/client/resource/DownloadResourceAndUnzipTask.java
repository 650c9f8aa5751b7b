/*
 * Downloads a zip archive from one URL and unpacks its file entries under a download directory,
 * then reports SUCCESS or ERROR to a callback. execute hands the work to this task's own
 * single-thread executor, so the download, the unpacking and the callback all run on that
 * background thread rather than on the caller's. Any IOException while downloading or unpacking
 * turns the result into ERROR, and files already written stay on disk.
 */
package com.lanretix.android.ast.client.resource;

import com.lanretix.android.ast.client.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

class DownloadResourceAndUnzipTask {
    /**
     * Each task creates its own executor, so separate tasks do not queue behind one another.
     */
    ExecutorService executorService = Executors.newSingleThreadExecutor();
    private IUpdateResourceCallback mCallback;
    private String mDownloadDir;
    private String mUrl;

    interface IUpdateResourceCallback {
        void onResult(ResourceConstants.ResourceResult resourceResult);
    }

    DownloadResourceAndUnzipTask(String url, String resourceDownloadDir, IUpdateResourceCallback callback) {
        this.mUrl = url;
        this.mDownloadDir = resourceDownloadDir;
        this.mCallback = callback;
    }

    /**
     * Only IOException is caught, so the result is ERROR for both a failed download and a failed
     * write while unpacking.
     */
    private ResourceConstants.ResourceResult doInBackground() {
        ResourceConstants.ResourceResult result = ResourceConstants.ResourceResult.SUCCESS;
        InputStream is = null;
        try {
            is = ResourceUtil.downloadUrl(this.mUrl, ResourceConstants.CONNECT_TIMEOUT, ResourceConstants.READ_TIMEOUT, ResourceConstants.RETRY_COUNT);
            storeResourceFile(is);
        } catch (IOException e) {
            result = ResourceConstants.ResourceResult.ERROR;
        } finally {
            Util.closeQuietly(is);
        }
        return result;
    }

    private void storeResourceFile(InputStream inputStream) throws IOException {
        ZipInputStream zipInputStream = new ZipInputStream(inputStream);
        try {
            while (true) {
                ZipEntry zipEntry = zipInputStream.getNextEntry();
                if (zipEntry == null) {
                    break;
                }
                // The entry name is joined to the directory unchecked here; the canonical-path
                // test below decides whether it is written.
                File file = new File(this.mDownloadDir + "/" + zipEntry.getName());
                // Directory entries write nothing themselves; folders are created from each file
                // entry's parent instead.
                if (!zipEntry.isDirectory()) {
                    // Skip entries that would resolve outside the download directory
                    if (!file.getCanonicalPath().startsWith(new File(this.mDownloadDir).getCanonicalPath() + File.separator)) {
                        continue;
                    }
                    String pathTemp = file.getParent();
                    if (pathTemp != null) {
                        File folder = new File(pathTemp);
                        // The mkdirs result is not checked; if the folder is still missing, the
                        // FileOutputStream below throws and the task reports ERROR.
                        folder.mkdirs();
                    }
                    FileOutputStream fos = new FileOutputStream(file);
                    byte[] buffer = new byte[1024];
                    while (true) {
                        // read returns -1 at the end of the current entry, not the whole archive,
                        // so the outer loop goes on to the next entry.
                        int length = zipInputStream.read(buffer);
                        if (length != -1) {
                            fos.write(buffer, 0, length);
                        } else {
                            break;
                        }
                    }
                    Util.closeQuietly(fos);
                }
            }
            zipInputStream.closeEntry();
        } finally {
            Util.closeQuietly(zipInputStream);
        }
    }

    /**
     * The callback is invoked on the executor thread, and only when one was supplied.
     */
    public void execute() {
        this.executorService.execute(new Runnable() {
            @Override
            public void run() {
                ResourceConstants.ResourceResult result = DownloadResourceAndUnzipTask.this.doInBackground();
                if (DownloadResourceAndUnzipTask.this.mCallback != null) {
                    DownloadResourceAndUnzipTask.this.mCallback.onResult(result);
                }
            }
        });
    }
}
