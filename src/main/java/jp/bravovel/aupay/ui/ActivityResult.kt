/*
 * Bundles an activity's request code, result code and optional returned Intent into one value.
 */
package jp.bravovel.aupay.ui

import android.content.Intent

data class ActivityResult(val requestCode: Int, val resultCode: Int, val intent: Intent?)
