/*
 * Room entity for the userProgress table, keyed by a random UUID stored as a blob. Three
 * properties map to renamed columns, and the blocking DAO's ordering query uses the state_version
 * name.
 */
package com.fenvavio.android.sdk.db.progress

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import java.util.Date
import java.util.UUID

@Entity(tableName = "userProgress")
data class UserProgress(
    @PrimaryKey @ColumnInfo(typeAffinity = ColumnInfo.BLOB) override val id: UUID = UUID.randomUUID(),
    @ColumnInfo(typeAffinity = ColumnInfo.BLOB) override val data: ByteArray,
    @ColumnInfo(name = "local_timestamp") override val createdAt: Date,
    @ColumnInfo(name = "state_version") override val syncStateVersion: Long, // latest successfully synced revision
    override val revision: Long,
    @ColumnInfo(name = "partition_key") override val key: String // unique key for each state type
) : ProgressEntity {
    /**
     * Replaces data-class equality, which would compare the ByteArray by reference; any
     * ProgressEntity with equal key and syncable values matches, including a UserProgressHistory.
     */
    override fun equals(other: Any?) = other is ProgressEntity && this.valueEquals(other)

    override fun hashCode() = this.valueHashCode()
}
