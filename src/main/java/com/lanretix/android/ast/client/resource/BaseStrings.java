/*
 * Holds one shared key-to-string table that subclasses fill from JSON files and that callers read
 * through getValue. updateParameters first merges each bundled asset file named in
 * mJsonDefaultFilePath, then the downloaded resource file whose path the subclass sets through
 * setJsonResourceFilePath, so later files overwrite earlier keys. All three static fields are
 * shared by every subclass, and a failed asset read nulls the table, turning every later lookup
 * into an empty string.
 */
package com.lanretix.android.ast.client.resource;

import android.content.Context;
import android.content.res.AssetManager;

import com.lanretix.android.ast.client.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

abstract class BaseStrings {
    /**
     * Static, so every subclass instance reads and writes the same table; null marks a failed
     * asset read, and nothing in this class assigns it again, so readJson and getValue stay
     * disabled afterwards.
     */
    private static JSONObject PARAMETERS = new JSONObject();
    static ArrayList<String> mJsonDefaultFilePath = new ArrayList<>();
    static String mJsonResourceFilePath;

    BaseStrings() {
    }

    private void readDefaultParameters(Context context) {
        AssetManager assetMgr = context.getResources().getAssets();

        // Files are merged in list order, and JSONObject.put replaces existing keys, so a key in a
        // later file wins.
        for (String fileName : mJsonDefaultFilePath) {
            try {
                JSONObject jsonObject = ResourceUtil.readJson(assetMgr.open(fileName));
                if (jsonObject != null) {
                    readJson(jsonObject);
                }
            } catch (IOException e) {
                LogUtil.printStackTrace(e);
                // Files after this one in the list are still opened, but readJson ignores them
                // once the table is null.
                PARAMETERS = null;
            }
        }
    }

    private void readJson(JSONObject jsonObject) {
        if (PARAMETERS == null) {
            return;
        }
        Iterator<?> it = jsonObject.keys();
        while (it.hasNext()) {
            try {
                String it_key = (String) it.next();
                String key = it_key;
                // A value that cannot be read as a string throws here; it is logged and only that
                // key is skipped.
                String value = jsonObject.getString(it_key);
                PARAMETERS.put(key, value);
            } catch (JSONException e) {
                LogUtil.printStackTrace(e);
            }
        }
    }

    private void readParametersFromResource() {
        // Passing null never creates the manager; it only returns one already built with a
        // context.
        ResourceManager manager = ResourceManager.getInstance(null);
        String path = manager.getFilesAbsolutePath();
        if (path == null) {
            return;
        }
        // While an update runs, the resource directories are being deleted and renamed, so the
        // downloaded file is not read and only the defaults apply.
        if (manager.isUpdating()) {
            return;
        }

        // The subclass must set the shared path before the read on the next line uses it.
        setJsonResourceFilePath(path);
        JSONObject jsonObject = ResourceUtil.readJson(ResourceUtil.readFile(mJsonResourceFilePath));
        if (jsonObject != null) {
            readJson(jsonObject);
        }
    }

    public synchronized String getValue(String key) {
        if (PARAMETERS == null) {
            return "";
        }
        String value = null;
        try {
            // A missing key throws JSONException, which is logged, and the method then returns "".
            value = PARAMETERS.getString(key);
        } catch (JSONException e) {
            LogUtil.printStackTrace(e);
        }
        return value != null ? value : "";
    }

    abstract void setJsonResourceFilePath(String path);

    /**
     * Defaults load first so the downloaded file's values override any keys they share.
     */
    synchronized void updateParameters(Context context) {
        readDefaultParameters(context);
        readParametersFromResource();
    }
}
