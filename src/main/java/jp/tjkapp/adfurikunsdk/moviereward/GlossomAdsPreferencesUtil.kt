package jp.tjkapp.adfurikunsdk.moviereward

import android.content.Context
import android.content.SharedPreferences

/**
 * Preferences Utility
 */
object GlossomAdsPreferencesUtil {

    /**
     * Get Boolean Value
     *
     * @param context Context
     * @param prefName Preferences Name
     * @param key Preferences Key
     * @param defaultValue default value
     */
    @JvmStatic
    fun getBoolean(context: Context?, prefName: String, key: String, defaultValue: Boolean = false): Boolean {
        // The store is looked up by name on each call. A null context or blank name reaches the
        // overload below as a null store.
        val preferences = getSharedPreferences(context, prefName)
        return getBoolean(preferences, key, defaultValue)
    }

    /**
     * Get Float Value
     *
     * @param context Context
     * @param prefName Preferences Name
     * @param key Preferences Key
     * @param defaultValue default value
     */
    @JvmStatic
    fun getFloat(context: Context?, prefName: String, key: String, defaultValue: Float = 0.0F): Float {
        val preferences = getSharedPreferences(context, prefName)
        return getFloat(preferences, key, defaultValue)
    }

    /**
     * Get Int Value
     *
     * @param context Context
     * @param prefName Preferences Name
     * @param key Preferences Key
     * @param defaultValue default value
     */
    @JvmStatic
    fun getInt(context: Context?, prefName: String, key: String, defaultValue: Int = 0): Int {
        val preferences = getSharedPreferences(context, prefName)
        return getInt(preferences, key, defaultValue)
    }

    /**
     * Get Long Value
     *
     * @param context Context
     * @param prefName Preferences Name
     * @param key Preferences Key
     * @param defaultValue default value
     */
    @JvmStatic
    fun getLong(context: Context?, prefName: String, key: String, defaultValue: Long = 0L): Long {
        val preferences = getSharedPreferences(context, prefName)
        return getLong(preferences, key, defaultValue)
    }

    /**
     * Get String Value
     *
     * @param context Context
     * @param prefName Preferences Name
     * @param key Preferences Key
     * @param defaultValue default value
     */
    @JvmStatic
    fun getString(context: Context?, prefName: String, key: String, defaultValue: String = ""): String {
        val preferences = getSharedPreferences(context, prefName)
        return getString(preferences, key, defaultValue)
    }

    /**
     * Set Boolean Value
     *
     * @param context Context
     * @param prefName Preferences Name
     * @param key Preferences Key
     * @param value Preferences Value
     */
    @JvmStatic
    fun setBoolean(context: Context?, prefName: String, key: String, value: Boolean) {
        // A null context or blank name turns this write into a no-op with no error.
        val preferences = getSharedPreferences(context, prefName)
        setBoolean(preferences, key, value)
    }

    /**
     * Set Float Value
     *
     * @param context Context
     * @param prefName Preferences Name
     * @param key Preferences Key
     * @param value Preferences Value
     */
    @JvmStatic
    fun setFloat(context: Context?, prefName: String, key: String, value: Float) {
        val preferences = getSharedPreferences(context, prefName)
        setFloat(preferences, key, value)
    }

    /**
     * Set Int Value
     *
     * @param context Context
     * @param prefName Preferences Name
     * @param key Preferences Key
     * @param value Preferences Value
     */
    @JvmStatic
    fun setInt(context: Context?, prefName: String, key: String, value: Int) {
        val preferences = getSharedPreferences(context, prefName)
        setInt(preferences, key, value)
    }

    /**
     * Set Long Value
     *
     * @param context Context
     * @param prefName Preferences Name
     * @param key Preferences Key
     * @param value Preferences Value
     */
    @JvmStatic
    fun setLong(context: Context?, prefName: String, key: String, value: Long) {
        val preferences = getSharedPreferences(context, prefName)
        setLong(preferences, key, value)
    }

    /**
     * Set String Value
     *
     * @param context Context
     * @param prefName Preferences Name
     * @param key Preferences Key
     * @param value Preferences Value
     */
    @JvmStatic
    fun setString(context: Context?, prefName: String, key: String, value: String) {
        val preferences = getSharedPreferences(context, prefName)
        setString(preferences, key, value)
    }

    /**
     * Get Boolean Value
     *
     * @param prefs Preferences
     * @param key Preferences Key
     * @param defaultValue default value
     */
    @JvmStatic
    fun getBoolean(prefs: SharedPreferences?, key: String, defaultValue: Boolean = false): Boolean {
        // The key is read from the named file only. The same key stored in a different file name
        // is a separate value.
        prefs?.let {
            return prefs.getBoolean(key, defaultValue)
        }
        return false
    }

    /**
     * Get Float Value
     *
     * @param prefs Preferences
     * @param key Preferences Key
     * @param defaultValue default value
     */
    @JvmStatic
    fun getFloat(prefs: SharedPreferences?, key: String, defaultValue: Float = 0.0F): Float {
        prefs?.let {
            return prefs.getFloat(key, defaultValue)
        }
        // Without a store, the caller's default comes back unchanged.
        return defaultValue
    }

    /**
     * Get Int Value
     *
     * @param prefs Preferences
     * @param key Preferences Key
     * @param defaultValue default value
     */
    @JvmStatic
    fun getInt(prefs: SharedPreferences?, key: String, defaultValue: Int = 0): Int {
        prefs?.let {
            return prefs.getInt(key, defaultValue)
        }
        return 0
    }

    /**
     * Get Long Value
     *
     * @param prefs Preferences
     * @param key Preferences Key
     * @param defaultValue default value
     */
    @JvmStatic
    fun getLong(prefs: SharedPreferences?, key: String, defaultValue: Long = 0L): Long {
        prefs?.let {
            return prefs.getLong(key, defaultValue)
        }
        return 0L
    }

    /**
     * Get String Value
     *
     * @param prefs Preferences
     * @param key Preferences Key
     * @param defaultValue default value
     */
    @JvmStatic
    fun getString(prefs: SharedPreferences?, key: String, defaultValue: String = ""): String {
        return prefs?.getString(key, defaultValue) ?: ""
    }

    /**
     * Set Boolean Value
     *
     * @param prefs Preferences
     * @param key Preferences Key
     * @param value Preferences Value
     */
    @JvmStatic
    fun setBoolean(prefs: SharedPreferences?, key: String, value: Boolean) {
        prefs?.let {
            // apply() updates the in-memory copy at once and writes to disk in the background. A
            // read right after sees the new value, but a process death before the write finishes
            // can lose it, and no success result comes back. A null store makes this a no-op.
            prefs.edit()?.putBoolean(key, value)?.apply()
        }
    }

    /**
     * Set Float Value
     *
     * @param prefs Preferences
     * @param key Preferences Key
     * @param value Preferences Value
     */
    @JvmStatic
    fun setFloat(prefs: SharedPreferences?, key: String, value: Float) {
        prefs?.let {
            prefs.edit()?.putFloat(key, value)?.apply()
        }
    }

    /**
     * Set Int Value
     *
     * @param prefs Preferences
     * @param key Preferences Key
     * @param value Preferences Value
     */
    @JvmStatic
    fun setInt(prefs: SharedPreferences?, key: String, value: Int) {
        prefs?.let {
            prefs.edit()?.putInt(key, value)?.apply()
        }
    }

    /**
     * Set Long Value
     *
     * @param prefs Preferences
     * @param key Preferences Key
     * @param value Preferences Value
     */
    @JvmStatic
    fun setLong(prefs: SharedPreferences?, key: String, value: Long) {
        prefs?.let {
            prefs.edit()?.putLong(key, value)?.apply()
        }
    }

    /**
     * Set String Value
     *
     * @param prefs Preferences
     * @param key Preferences Key
     * @param value Preferences Value
     */
    @JvmStatic
    fun setString(prefs: SharedPreferences?, key: String, value: String) {
        prefs?.let {
            prefs.edit()?.putString(key, value)?.apply()
        }
    }

    /**
     * Get Default SharedPreferences
     *
     * @param context Context
     */
    @JvmStatic
    fun getDefaultSharedPreferences(context: Context?): SharedPreferences? {
        // This fixed file name is separate from the tracking files named in
        // GlossomAdsTrackingConfig, so a key stored here never meets one stored there.
        return getSharedPreferences(context, "GlossomAdsLibrary")
    }

    /**
     * Get SharedPreferences
     *
     * @param context Context
     * @param prefName Preferences Name
     */
    @JvmStatic
    fun getSharedPreferences(context: Context?, prefName: String): SharedPreferences? {
        // A blank name or a null context yields null, which every getter and setter here treats as
        // having no store: setters do nothing and getters fall back. MODE_PRIVATE limits the file
        // to this app. Android keeps one cached instance per name, so reopening it on every call
        // is cheap.
        return if (prefName.isBlank() || context == null) {
            null
        } else context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
    }
}
