/*
 * Keeps one integer counter per string id in the monotonic_counters table. next looks up the
 * stored value, adds a row at 0 if there is none, then writes back the incremented value and
 * returns it.
 */
package com.fenvavio.android.sdk.db.monotonicity

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface MonotonicCounterSyncDao {
    @Insert
    fun insert(counter: MonotonicCounterEntity)

    @Query("SELECT value FROM monotonic_counters WHERE id = :id")
    fun getValue(id: String): Int?

    @Update
    fun update(counter: MonotonicCounterEntity)

    // Returns the next value of the counter, wrapping around to 0 after Int.MAX_VALUE
    fun next(identifiable: MonotonicIdentifiable): Int {
        val monotonicId = identifiable.monotonicId
        val value = getValue(monotonicId)
        var counter = value?.let { MonotonicCounterEntity(id = monotonicId, value = it) }
        // A missing row starts at 0, so the first call for an id returns 1.
        if (counter == null) {
            counter = MonotonicCounterEntity(id = monotonicId)
            insert(counter)
        }
        // For example, a stored 4 is updated to 5, and 5 is returned.
        val next = if (counter.value == Int.MAX_VALUE) 0 else counter.value + 1
        update(counter.copy(value = next))
        return next
    }
}
