package jp.bravovel.aupay.util.extension

import androidx.lifecycle.Lifecycle

/**
 * 画面更新可否を返す
 *
 * @return Boolean
 */
fun Lifecycle.shouldUpdate(): Boolean =
    currentState == Lifecycle.State.STARTED || currentState == Lifecycle.State.RESUMED
