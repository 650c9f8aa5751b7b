/*
 * Supplies error-message strings as the single instance of the shared string table, reading the
 * bundled error JSON assets and then the downloaded error.json.
 */
package com.lanretix.android.ast.client.resource;

import android.content.Context;

public class ErrorStrings extends BaseStrings {
    private static final String DEFAULT_ALML_FILE_PATH = "com.lanretix.android.ast.alml.error.json";
    private static final String DEFAULT_FILE_PATH = "com.lanretix.android.ast.error.json";
    private static ErrorStrings ownInstance;

    static {
        ownInstance = new ErrorStrings();
        BaseStrings.mJsonDefaultFilePath.add(DEFAULT_FILE_PATH);
        BaseStrings.mJsonDefaultFilePath.add(DEFAULT_ALML_FILE_PATH);
    }

    private ErrorStrings() {
    }

    /**
     * The instance is created when the class loads, so this never returns null.
     */
    public static synchronized ErrorStrings getInstance() {
        ErrorStrings errorStrings;
        synchronized (ErrorStrings.class) {
            errorStrings = ownInstance;
        }
        return errorStrings;
    }

    public void init(Context context) {
        updateParameters(context);
    }

    @Override
    void setJsonResourceFilePath(String path) {
        // With a files directory of /data/files, the path becomes
        // /data/files/ast/resource/resources/string/error.json.
        BaseStrings.mJsonResourceFilePath = path + "/" + ResourceConstants.AST_DIR.RESOURCE_STRING + "/" + ResourceConstants.RESOURCE.STRING_FILE.ERROR;
    }
}
