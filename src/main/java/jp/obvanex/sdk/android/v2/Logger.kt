/*
 * Wraps Android logging under one fixed tag: each level method checks Log.isLoggable for its own
 * level and, when enabled, builds an exception suffix through the shared helper.
 */
package jp.obvanex.sdk.android.v2

import android.util.Log

class Logger {
  companion object {
    private const val TAG = "maioSDK"

    /**
     * A null exception gives an empty suffix; otherwise the full stack trace is used only when
     * DEBUG is loggable for the tag, else just the exception message.
     */
    private fun buildExceptionMessage(e: Exception?): String {
      return if (e != null) {
        " Exception: " + if (Log.isLoggable(TAG, Log.DEBUG)) {
          e.stackTraceToString()
        } else {
          e.message
        }
      } else {
        ""
      }
    }

    fun debug(message: String, e: Exception? = null) {
      if (Log.isLoggable(TAG, Log.DEBUG)) {
        buildExceptionMessage(e)
      }
    }

    fun error(message: String, e: Exception? = null) {
      if (Log.isLoggable(TAG, Log.ERROR)) {
        buildExceptionMessage(e)
      }
    }

    fun info(message: String, e: Exception? = null) {
      if (Log.isLoggable(TAG, Log.INFO)) {
        buildExceptionMessage(e)
      }
    }

    fun verbose(message: String, e: Exception? = null) {
      if (Log.isLoggable(TAG, Log.VERBOSE)) {
        buildExceptionMessage(e)
      }
    }

    fun warn(message: String, e: Exception? = null) {
      if (Log.isLoggable(TAG, Log.WARN)) {
        buildExceptionMessage(e)
      }
    }
  }
}
