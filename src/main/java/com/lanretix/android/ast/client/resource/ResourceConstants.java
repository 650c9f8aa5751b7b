/*
 * Gathers the network settings, directory layout, file names, JSON keys and URL parts that the
 * resource classes share.
 */
package com.lanretix.android.ast.client.resource;

final class ResourceConstants {

    /**
     * These three values are passed to ResourceUtil.downloadUrl as its connect timeout, read
     * timeout and retry count.
     */
    static final int CONNECT_TIMEOUT = 2000;
    static final int READ_TIMEOUT = 2000;
    static final int RETRY_COUNT = 3;

    enum ResourceResult {
        ERROR,
        SUCCESS
    }

    static final class AST_DIR {
        /**
         * The directory paths are relative and are joined to the app's files directory by
         * ResourceManager.
         */
        static final String RESOURCE_DOWNLOAD = "ast/resource/download";
        static final String RESOURCE_RESOURCES = "ast/resource/resources";
        static final String RESOURCE_ROOT = "ast/resource";
        static final String RESOURCE_STRING = "ast/resource/resources/string";
        static final String ROOT = "ast";
    }

    static final class RESOURCE {

        static final class STRING_FILE {
            static final String ERROR = "error.json";
            static final String SETTINGS = "settings.json";
            static final String SMS_FORMAT = "smsformat.json";
        }

        /**
         * KEY_VERSION and KEY_PARENTS_LIST are read from the server's version.json; KEY_VERSION
         * and KEY_RESOURCE_PATH are also written to the local copy.
         */
        static final class VERSION_FILE {
            static final String KEY_PARENTS_LIST = "packages";
            static final String KEY_RESOURCE_PATH = "resource_path";
            static final String KEY_VERSION = "resource_version";
            static final String NAME = "version.json";
        }

        /**
         * The archive name is PREFIX + version + EXT, for example version 7.1.0 gives
         * resources_7.1.0.zip.
         */
        static final class ZIP_FILE {
            static final String EXT = ".zip";
            static final String PREFIX = "resources_";
        }
    }

    static final class URL {
        static final String BASE = "https://service.example/aCore/normal/ver_9/resources";
        static final String BASE_TEST = "https://test.service.example/aCore/normal/ver_9/resources";
        /**
         * Appended to a base URL as a path segment, under which version.json and the zip archives
         * are requested.
         */
        static final String ZIP = "zip";
    }

}
