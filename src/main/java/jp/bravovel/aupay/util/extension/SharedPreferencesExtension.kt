/*
 * Property delegates backed by SharedPreferences. Each typed factory passes its getter and Editor
 * setter to delegate, which keys the value by the Kotlin property name. It reads on every get and
 * writes with apply on every set.
 */
package jp.bravovel.aupay.util.extension

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A property stored in these SharedPreferences under the property's name. */
fun SharedPreferences.boolean(default: Boolean = false): ReadWriteProperty<Any, Boolean> =
    delegate(default, { k, d -> getBoolean(k, d) }, { k, v -> putBoolean(k, v) })

fun SharedPreferences.int(default: Int = 0): ReadWriteProperty<Any, Int> =
    delegate(default, { k, d -> getInt(k, d) }, { k, v -> putInt(k, v) })

fun SharedPreferences.long(default: Long = 0L): ReadWriteProperty<Any, Long> =
    delegate(default, { k, d -> getLong(k, d) }, { k, v -> putLong(k, v) })

/**
 * A stored null is replaced with the default, so the property stays non-null.
 */
fun SharedPreferences.string(default: String = ""): ReadWriteProperty<Any, String> =
    delegate(default, { k, d -> getString(k, d) ?: d }, { k, v -> putString(k, v) })

private fun <T> SharedPreferences.delegate(
    default: T,
    read: SharedPreferences.(String, T) -> T,
    write: SharedPreferences.Editor.(String, T) -> SharedPreferences.Editor
): ReadWriteProperty<Any, T> = object : ReadWriteProperty<Any, T> {
    // Nothing is cached: each read goes to the preferences, and a missing key returns the default,
    // for example 0 for int(). Renaming a property changes its key, so the old stored value is no
    // longer read.
    override fun getValue(thisRef: Any, property: KProperty<*>): T = read(property.name, default)

    override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after a set sees the new value.
        edit().write(property.name, value).apply()
    }
}
