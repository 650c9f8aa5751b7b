/*
 * Fetches the server's version JSON on a background thread and reports its resource version and
 * its list of parent names to a callback. execute runs doInBackground on this task's single-thread
 * executor, which fills mVersion and mParentsList, and the same thread then passes them on. A
 * failed download, unparseable JSON or a missing key each yield ERROR with null version and list.
 */
package com.lanretix.android.ast.client.resource;

import com.lanretix.android.ast.client.LogUtil;
import com.lanretix.android.ast.client.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ReadVersionJsonFromServerTask {
    ExecutorService executorService = Executors.newSingleThreadExecutor();
    private ICallback mCallback;
    private ArrayList<String> mParentsList;
    private String mUrl;
    /**
     * Written and then read on the same executor thread inside one run, so no other thread hands
     * these values over.
     */
    private String mVersion;

    interface ICallback {
        void onResult(ResourceConstants.ResourceResult resourceResult, String str, ArrayList<String> arrayList);
    }

    ReadVersionJsonFromServerTask(String url, ICallback callback) {
        this.mUrl = url;
        this.mCallback = callback;
    }

    /**
     * The JSON must hold both a "resource_version" string and a "packages" array; if either is
     * absent, JSONException makes the result ERROR.
     */
    private ResourceConstants.ResourceResult doInBackground() {
        ResourceConstants.ResourceResult result = ResourceConstants.ResourceResult.SUCCESS;
        InputStream is = null;
        try {
            is = ResourceUtil.downloadUrl(this.mUrl, ResourceConstants.CONNECT_TIMEOUT, ResourceConstants.READ_TIMEOUT, ResourceConstants.RETRY_COUNT);
            JSONObject jr = ResourceUtil.readJson(is);
            if (jr == null) {
                // Returning here still runs the finally block, so the stream is closed on this
                // path too.
                return ResourceConstants.ResourceResult.ERROR;
            }
            this.mVersion = jr.getString(ResourceConstants.RESOURCE.VERSION_FILE.KEY_VERSION);
            JSONArray jsonArray = jr.getJSONArray(ResourceConstants.RESOURCE.VERSION_FILE.KEY_PARENTS_LIST);
            this.mParentsList = new ArrayList<>();
            // Every array element is read through getString, so a null element throws and the
            // whole read becomes ERROR.
            for (int i = 0; i < jsonArray.length(); i++) {
                this.mParentsList.add(jsonArray.getString(i));
            }
            return result;
        } catch (IOException | JSONException e) {
            result = ResourceConstants.ResourceResult.ERROR;
            LogUtil.printStackTrace(e);
            return result;
        } finally {
            Util.closeQuietly(is);
        }
    }

    public void execute() {
        this.executorService.execute(new Runnable() {
            @Override
            public void run() {
                ResourceConstants.ResourceResult resourceResult = ReadVersionJsonFromServerTask.this.doInBackground();
                if (ReadVersionJsonFromServerTask.this.mCallback == null) {
                    return;
                }
                if (resourceResult != ResourceConstants.ResourceResult.SUCCESS) {
                    // On failure, nulls are passed instead of any version already stored before
                    // the error.
                    ReadVersionJsonFromServerTask.this.mCallback.onResult(ResourceConstants.ResourceResult.ERROR, null, null);
                } else {
                    ReadVersionJsonFromServerTask.this.mCallback.onResult(ResourceConstants.ResourceResult.SUCCESS, ReadVersionJsonFromServerTask.this.mVersion, ReadVersionJsonFromServerTask.this.mParentsList);
                }
            }
        });
    }
}
