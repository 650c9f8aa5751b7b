/*
 * Keeps the app's downloaded resources current. updateResource compares the local version.json
 * (version and resource path) with a given version or with one fetched from the server, and when
 * the version rises or the path changes it downloads the zip into a download directory, swaps it
 * into the resources directory, rewrites version.json and reloads ErrorStrings. The updating flag
 * in ResourceState lets only one update run at a time, and each finishing path clears it before
 * reporting through the stored update callback. Server replies and callbacks arrive on background
 * threads, not on the caller's.
 */
package com.lanretix.android.ast.client.resource;

import android.content.Context;

import com.lanretix.android.ast.client.LogUtil;
import com.lanretix.android.ast.client.Util;
import com.lanretix.android.ast.client.role.RoleFactory;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ResourceManager {

    /**
     * Local resources older than this make getResourcePath start an update.
     */
    private static final String SUPPORT_RESOURCE_VERSION = "7.0.0";
    private static ResourceManager mOwnInstance = null;
    /**
     * Static so the static readLocalResourceVersion can reach it; it is assigned only when the
     * instance is constructed.
     */
    private static String mVersionFile;
    private String mResourcePath; // null or url string
    private ResourceState mResourceState;
    private String mResourcesDir;
    private String mResourceRootDir;
    private String mDownloadDir;
    private String mFilesDir;
    private IUpdateResultCallback mUpdateResultCallback;
    public enum ResourceManagerResult {
        ERROR,
        SUCCESS
    }

    private ResourceManager(Context context) {
        if (mResourceState != null) {
            return;
        }

        mResourceState = ResourceState.getInstance();

        mFilesDir = context.getFilesDir().getAbsolutePath();
        // With a files directory of /data/files, downloads go to /data/files/ast/resource/download
        // and live resources to /data/files/ast/resource/resources.
        mDownloadDir = mFilesDir + "/" + ResourceConstants.AST_DIR.RESOURCE_DOWNLOAD;
        mResourceRootDir = mFilesDir + "/" + ResourceConstants.AST_DIR.RESOURCE_ROOT;
        mResourcesDir = mFilesDir + "/" + ResourceConstants.AST_DIR.RESOURCE_RESOURCES;
        mVersionFile = mResourceRootDir + "/" + ResourceConstants.RESOURCE.VERSION_FILE.NAME;
    }

    /**
     * Delivers the result on a new thread to the callback of the request it answers, so parallel
     * requests never share or clear each other's callback.
     */
    private void callGetResourceVersionAndParentsListCallback(final IGetResourceVersionAndParentsListCallback callback, final ResourceManagerResult result, final String version, final ArrayList<String> parentsList) {
        // Each answer starts its own new thread, so the callback never runs on the task's executor
        // thread.
        if (callback != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(result, version, parentsList);
                }
            }).start();
        }
    }

    private void callUpdateResultCallback(final ResourceManagerResult result) {
        if (mUpdateResultCallback != null) {
            mUpdateResultCallback.onResult(result);
        }

        // Cleared after the call, so a given update reports at most once.
        mUpdateResultCallback = null;
    }

    private void finishUpdateResourceFail() {
        // Both directories are deleted, so after a failed update the old resources are gone too,
        // and the next version.json check decides whether another download follows.
        ResourceUtil.deleteFiles(mDownloadDir);
        ResourceUtil.deleteFiles(mResourcesDir);
        mResourceState.setUpdating(false);
        callUpdateResultCallback(ResourceManagerResult.ERROR);
    }

    private void finishUpdateResourceNoProcessing() {
        mResourceState.setUpdating(false);
        callUpdateResultCallback(ResourceManagerResult.SUCCESS);
    }

    private void finishUpdateResourceSuccess(Context context) {
        // The flag is cleared before ErrorStrings reloads, because BaseStrings skips the
        // downloaded file while an update is in progress.
        mResourceState.setUpdating(false);
        ErrorStrings.getInstance().init(context);
        callUpdateResultCallback(ResourceManagerResult.SUCCESS);
    }

    /**
     * With a null context this only returns the existing instance, or null if none was built yet.
     */
    public static synchronized ResourceManager getInstance(Context context) {
        if ((context != null) && (mOwnInstance == null)) {
            mOwnInstance = new ResourceManager(context);
        }

        return mOwnInstance;
    }

    private String getZipBaseUrl(Context context, String resourcePath) {
        String baseUrl;

        if (Util.isStringValid(resourcePath)) {
            baseUrl = resourcePath;
        } else {
            baseUrl = ResourceUtil.getResourceUrl(context);
        }

        return  baseUrl.concat("/").concat(ResourceConstants.URL.ZIP);
    }

    private void handleUpdate(Context context, String resourceLocalPath, String resourceNewPath, String resourceLocalVersion, String resourceNewVersion) {
        // An update happens when the version goes up or when the resource path differs, even at
        // the same version.
        if (isResourceUpdated(resourceLocalPath, resourceNewPath, resourceLocalVersion, resourceNewVersion)) {
            // Check update resource
            mResourceState.setNeedsWebviewCacheClear(context);
            updateResource_(context, resourceNewPath, resourceNewVersion);
        } else {
            finishUpdateResourceNoProcessing();
        }
    }

    private boolean isResourceSupport() {
        // Local resources count as supported when ResourceUtil.isVersionUpNeeded reports no need
        // to move from the local version to the minimum; a missing version.json reads as "".
        return !ResourceUtil.isVersionUpNeeded(readLocalResourceVersion(), SUPPORT_RESOURCE_VERSION);
    }

    private boolean isResourceUpdated(String resourceLocalPath, String resourceNewPath, String resourceLocalVersion, String resourceNewVersion) {
        boolean isVersionUpNeeded = ResourceUtil.isVersionUpNeeded(resourceLocalVersion, resourceNewVersion);
        boolean isSameResourcePath = isSameResourcePath(resourceLocalPath, resourceNewPath);
        return isVersionUpNeeded || !isSameResourcePath;
    }

    private boolean isSameResourcePath(String resourceLocalPath, String resourceNewPath) {
        boolean v = true;

        // Two nulls count as the same path, one null against a value counts as different, and
        // otherwise the strings are compared with equals.
        if ((resourceLocalPath == null) || (resourceNewPath == null)) {
            if ((resourceLocalPath != null) || (resourceNewPath != null)) {
                v = false;
            }
            return v;
        }

        return resourceLocalPath.equals(resourceNewPath);
    }

    public static String readLocalResourceVersion() {
        JSONObject jr;
        String resource_version = "";

        // Returns "" when version.json is missing, unreadable or has no version key.
        jr = ResourceUtil.readJson(ResourceUtil.readFile(mVersionFile));
        if (jr != null) {
            try {
                resource_version = jr.getString(ResourceConstants.RESOURCE.VERSION_FILE.KEY_VERSION);
            } catch (JSONException e) {
            }
        }

        return resource_version;
    }

    private void readVersionJsonFromServer(Context context, String resourcePath, ReadVersionJsonFromServerTask.ICallback callback) {
        String baseUrl = getZipBaseUrl(context, resourcePath);
        String url = baseUrl.concat("/").concat(ResourceConstants.RESOURCE.VERSION_FILE.NAME);

        ReadVersionJsonFromServerTask task = new ReadVersionJsonFromServerTask(url, callback);
        task.execute();
    }

    private void updateResourceFromServer(Context context, String resourcePath, String version, DownloadResourceAndUnzipTask.IUpdateResourceCallback callback) {
        String baseUrl = getZipBaseUrl(context, resourcePath);
        String url = baseUrl.concat("/").concat(ResourceConstants.RESOURCE.ZIP_FILE.PREFIX).concat(version).concat(ResourceConstants.RESOURCE.ZIP_FILE.EXT);

        DownloadResourceAndUnzipTask task = new DownloadResourceAndUnzipTask(url, mDownloadDir, callback);
        task.execute();
    }

    private void updateResource_(final Context context, final String resourceNewPath, final String resourceNewVersion) {
        updateResourceFromServer(context, resourceNewPath, resourceNewVersion, new DownloadResourceAndUnzipTask.IUpdateResourceCallback() {
            @Override
            public void onResult(ResourceConstants.ResourceResult result) {
                // The old resources are deleted before the rename, and version.json is written
                // only after the rename succeeds; a failed download or rename ends in
                // finishUpdateResourceFail.
                if (result == ResourceConstants.ResourceResult.SUCCESS) {
                    ResourceUtil.deleteFiles(mResourcesDir);
                    if (ResourceUtil.renameFile(mDownloadDir, mResourcesDir)) {
                        ResourceUtil.deleteFiles(mDownloadDir);
                        writeVersionAndResourcePathToFile(resourceNewVersion, resourceNewPath);
                        finishUpdateResourceSuccess(context);
                        return;
                    }
                }
                finishUpdateResourceFail();
            }
        });
    }

    private boolean writeVersionAndResourcePathToFile(String version, String resourcePath) {
        ByteArrayInputStream bis = null;

        try {
            JSONObject json = new JSONObject();
            json.put(ResourceConstants.RESOURCE.VERSION_FILE.KEY_VERSION, version);
            // When the path is left out, the next update's read of resource_path throws, so the
            // local path becomes null while the local version is kept.
            if (Util.isStringValid(resourcePath)) {
                json.put(ResourceConstants.RESOURCE.VERSION_FILE.KEY_RESOURCE_PATH, resourcePath);
            }
            bis = new ByteArrayInputStream(json.toString().getBytes("UTF-8"));
            return ResourceUtil.writeFile(bis, mVersionFile);
        } catch (JSONException | UnsupportedEncodingException e) {
            LogUtil.printStackTrace(e);
            return false;
        } finally {
            Util.closeQuietly(bis);
        }
    }

    String getFilesAbsolutePath() {
        return mFilesDir;
    }

    public synchronized String getResourcePath(Context context) {
        // An unsupported local version starts an update in the background, but this call does not
        // wait and returns the current path at once.
        if (!isResourceSupport()) {
            LogUtil.i("#debug-rs", "getResourcePath() resource update");

            mResourceState.setNeedsWebviewCacheClear(context);

            if (!RoleFactory.getInstance().isRoleUpdating()) {
                // A null version makes updateResource fetch the version from the server.
                updateResource(context, mResourcePath, null, null);
            }
        }

        if (mResourcePath != null) {
            return mResourcePath;
        } else {
            return ResourceUtil.getResourceUrl(context);
        }
    }

    public synchronized void getResourceVersionAndParentsList(Context context, String resourcePath, IGetResourceVersionAndParentsListCallback getResourceVersionAndParentsListCallback) {
        // The requested path is remembered for later getResourcePath calls even though this method
        // only queries the server.
        mResourcePath = resourcePath;
        final IGetResourceVersionAndParentsListCallback callback = getResourceVersionAndParentsListCallback;

        readVersionJsonFromServer(context, resourcePath, new ReadVersionJsonFromServerTask.ICallback() {
            @Override
            public void onResult(ResourceConstants.ResourceResult result, String version, ArrayList<String> parentsList) {
                if (result != ResourceConstants.ResourceResult.SUCCESS) {
                    callGetResourceVersionAndParentsListCallback(callback, ResourceManagerResult.ERROR, null, null);
                } else {
                    callGetResourceVersionAndParentsListCallback(callback, ResourceManagerResult.SUCCESS, version, parentsList);
                }
            }
        });
    }

    synchronized boolean isUpdating() {
        return mResourceState.isUpdating();
    }

    public synchronized boolean needsWebViewCacheClear(Context context) {
        return mResourceState.needsWebViewCacheClear(context);
    }

    public synchronized void updateResource(final Context context, final String resourceNewPath, String resourceNewVersion, IUpdateResultCallback updateResultCallback) {
        // A call made while another update runs returns at once, and its callback is never
        // invoked.
        if (mResourceState.isUpdating()) {
            LogUtil.dTrace("#debug-rs", "Resource updateResource updating");
            return;
        }
        mResourceState.setUpdating(true);
        // Stored before any download, so getResourcePath returns the new path even if this update
        // later fails.
        mResourcePath = resourceNewPath;
        mUpdateResultCallback = updateResultCallback;

        final String resourceNewPath_ = resourceNewPath;
        String resourceLocalPath;
        String resourceLocalVersion = null;

        JSONObject jr = ResourceUtil.readJson(ResourceUtil.readFile(mVersionFile));
        if (jr != null) {
            try {
                // The version is assigned before the path is read, so a file without resource_path
                // keeps its version and gets a null path.
                resourceLocalVersion = jr.getString(ResourceConstants.RESOURCE.VERSION_FILE.KEY_VERSION);
                resourceLocalPath = jr.getString(ResourceConstants.RESOURCE.VERSION_FILE.KEY_RESOURCE_PATH);
            } catch (JSONException e) {
                LogUtil.printStackTrace(e);
                resourceLocalPath = null;
            }
        } else {
            resourceLocalPath = null;
        }

        // Without a given version, the server's version.json supplies it, and handleUpdate runs
        // later on the task's thread.
        if (resourceNewVersion == null) {
            final String resourceLocalPath_ = resourceLocalPath;
            final String resourceLocalVersion_ = resourceLocalVersion;
            readVersionJsonFromServer(context, resourceNewPath, new ReadVersionJsonFromServerTask.ICallback() {
                @Override
                public void onResult(ResourceConstants.ResourceResult result, String version, ArrayList<String> parentsList) {
                    if (result == ResourceConstants.ResourceResult.SUCCESS) {
                        handleUpdate(context, resourceLocalPath_, resourceNewPath_, resourceLocalVersion_, version);
                    } else {
                        finishUpdateResourceFail();
                    }
                }
            });
        } else {
            handleUpdate(context, resourceLocalPath, resourceNewPath, resourceLocalVersion, resourceNewVersion);
        }
    }

    public interface IGetResourceVersionAndParentsListCallback {
        void onResult(ResourceManagerResult result, String version, ArrayList<String> parentsList);
    }

    public interface IUpdateResultCallback {
        void onResult(ResourceManagerResult result);
    }
}
