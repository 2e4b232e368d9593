/*
 * Ranks log verbosity from FATAL (1, most severe) to TRACE (6).
 */
package com.fenvavio.android.sdk.logging

enum class LogLevel(val level: Int) {
    FATAL(1),
    ERROR(2),
    WARN(3),
    INFO(4),
    DEBUG(5),
    TRACE(6);

    companion object {
        @JvmStatic
        fun fromInt(level: Int): LogLevel {
            // Unmatched numbers, such as 0 or 9, fall back to WARN.
            return entries.find { it.level == level } ?: WARN
        }
    }
}
