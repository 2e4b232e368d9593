package com.fenvavio.android.sdk.db.monotonicity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One row per counter id; value stays 0 until the first increment.
 */
@Entity(tableName = "monotonic_counters")
data class MonotonicCounterEntity(
    // identifies what this counter is for
    @PrimaryKey val id: String,
    val value: Int = 0
)
