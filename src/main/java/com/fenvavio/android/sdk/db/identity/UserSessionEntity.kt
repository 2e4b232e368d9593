/*
 * Room row for the user session; any entity built with the default SESSION_ID shares one primary
 * key, so a REPLACE insert overwrites the earlier session instead of adding a second.
 */
package com.fenvavio.android.sdk.db.identity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.fenvavio.android.sdk.db.DbEntity
import com.fenvavio.android.sdk.db.valueEquals
import com.fenvavio.android.sdk.db.valueHashCode
import java.util.Date
import java.util.UUID

@Entity(tableName = TABLE_USER_SESSION)
data class UserSessionEntity(
    @PrimaryKey override val id: UUID = SESSION_ID,
    @ColumnInfo(name = COLUMN_DATA) override val data: ByteArray,
    @ColumnInfo(name = COLUMN_CREATED_AT) override val createdAt: Date,
    @ColumnInfo(name = COLUMN_INVALIDATED) val invalidated: Boolean = false,
) : DbEntity {
    /**
     * Equality and hashing go through the DbEntity value helpers because the generated data-class
     * versions would compare the ByteArray by reference.
     */
    override fun equals(other: Any?): Boolean = other is UserSessionEntity && valueEquals(other)
    override fun hashCode(): Int = valueHashCode()

    companion object {
        val SESSION_ID: UUID = UUID.fromString("00000000-0000-0000-0000-000000000001")
    }
}
