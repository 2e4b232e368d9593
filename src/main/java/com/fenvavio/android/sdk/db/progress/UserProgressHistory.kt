package com.fenvavio.android.sdk.db.progress

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import java.util.Date
import java.util.UUID

/**
 * Same fields as UserProgress, stored in its own table under the column names MIGRATION_1_2
 * creates (UserProgress renames three of them to match its DAO's queries).
 */
@Entity(tableName = "userProgressHistory")
data class UserProgressHistory(
    @PrimaryKey @ColumnInfo(typeAffinity = ColumnInfo.BLOB) override val id: UUID = UUID.randomUUID(),
    @ColumnInfo(typeAffinity = ColumnInfo.BLOB) override val data: ByteArray,
    override val createdAt: Date,
    override val syncStateVersion: Long, // latest successfully synced revision
    override val revision: Long,
    override val key: String // unique key for each state type
) : ProgressEntity {
    /**
     * Compares by value against any ProgressEntity, so it may equal a UserProgress with the same
     * values.
     */
    override fun equals(other: Any?) = other is ProgressEntity && this.valueEquals(other)

    override fun hashCode() = this.valueHashCode()
}
