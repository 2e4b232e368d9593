/*
 * Extends the base record with syncStateVersion and revision longs.
 */
package com.fenvavio.android.sdk.db

interface SyncableEntity : DbEntity {
    val syncStateVersion: Long
    val revision: Long
}
