/*
 * A single, eagerly created instance holds a mutable, package-visible apkPath that classes in this
 * package set and read.
 */
package jp.zenrador.pgacout;

/**
 * Process-wide settings of the PGAC module; {@link CryptManager} reads the APK path its native part is initialised
 * with.
 */
final class AppSettings {

    private static final AppSettings INSTANCE = new AppSettings();

    /**
     * Null until some code in the package assigns it.
     */
    String apkPath;

    private AppSettings() {
    }

    static AppSettings getInstance() {
        return INSTANCE;
    }
}
