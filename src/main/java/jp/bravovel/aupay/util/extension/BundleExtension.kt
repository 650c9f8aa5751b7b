package jp.bravovel.aupay.util.extension

import android.content.Intent
import android.os.Build
import android.os.Bundle
import java.io.Serializable

/**
 * The extension function to Bundle
 * You can pass an object that implements Serializable from Bundle to Class
 */
fun <T> Bundle.getSerialize(key: String?, m_class: Class<T>): T? where T : Serializable {
    // From API 33 the typed lookup is used, which returns null when the stored value is not of
    // m_class.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getSerializable(key, m_class)
    } else {
        // Older APIs offer only the untyped lookup, so the cast to T is unchecked here.
        @Suppress("DEPRECATION", "UNCHECKED_CAST")
        getSerializable(key) as T?
    }
}

/**
 * The extension function to Intent
 * You can pass an object that implements Serializable from Intent to Class
 */
fun <T> Intent.getSerializeExtra(key: String, m_class: Class<T>): T? where T : Serializable {
    // Same version split as getSerialize, applied to Intent extras.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getSerializableExtra(key, m_class)
    } else {
        @Suppress("DEPRECATION", "UNCHECKED_CAST")
        getSerializableExtra(key) as T?
    }
}
