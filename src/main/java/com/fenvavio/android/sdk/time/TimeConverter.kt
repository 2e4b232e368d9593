package com.fenvavio.android.sdk.time

import java.util.Date

/** Converts a seconds-plus-nanoseconds timestamp into a java.util.Date. */
internal object TimeConverter {
    /**
     * Sub-millisecond nanos are truncated: seconds 2, nanos 1_500_999 give 2001 ms.
     */
    fun toDate(seconds: Long, nanos: Int): Date =
        Date(seconds * 1000 + nanos / 1_000_000)
}
