/*
 * Filters SDK messages and writes them to Android logcat under one tag. Each public method checks
 * the shared, mutable logLevel and, if its level passes, calls logMessage, which stamps the time,
 * formats the text and picks the logcat priority.
 */
package com.fenvavio.android.sdk.logging

import android.util.Log
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FenvaVioLogging {
    companion object {
        private const val TAG = "FenvaVio"
        private const val LOG_FORMAT = "[Android] FenvaVio: when: %s what: %s"

        /**
         * A message prints only when this number is at least the message's own; with the default
         * WARN (3), error (2) and warning (3) print, while info (4) and trace (6) are dropped.
         */
        var logLevel: LogLevel = LogLevel.WARN

        fun error(message: String) {
            if (logLevel.level < LogLevel.ERROR.level) return
            logMessage(LogLevel.ERROR, message)
        }

        fun warning(message: String) {
            if (logLevel.level < LogLevel.WARN.level) return
            logMessage(LogLevel.WARN, message)
        }

        fun info(message: String) {
            if (logLevel.level < LogLevel.INFO.level) return
            logMessage(LogLevel.INFO, message)
        }

        fun trace(message: String) {
            if (logLevel.level < LogLevel.TRACE.level) return
            logMessage(LogLevel.TRACE, message, true)
        }

        private fun logMessage(logLevel: LogLevel, message: String, includeStacktrace: Boolean = false) {
            val timestamp = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).format(Date())
            val formattedMessage = String.format(LOG_FORMAT, timestamp, message)
            when (logLevel) {
                LogLevel.ERROR -> Log.e(TAG, formattedMessage)
                LogLevel.WARN -> Log.w(TAG, formattedMessage)
                LogLevel.INFO -> Log.i(TAG, formattedMessage)
                LogLevel.TRACE -> Log.d(TAG, formattedMessage)
                else -> Log.v(TAG, formattedMessage)
            }

            // Only trace turns this on: each frame of the current thread's stack goes out as its
            // own verbose line after the message.
            if (includeStacktrace) {
                val stacktrace = Thread.currentThread().stackTrace
                stacktrace.forEach { Log.v(TAG, it.toString()) }
            }
        }
    }
}
