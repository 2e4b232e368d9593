/*
 * Supplies the row id that MonotonicCounterSyncDao.next counts under.
 */
package com.fenvavio.android.sdk.db.monotonicity

interface MonotonicIdentifiable {
    val monotonicId: String
}
