/*
 * Room row in linked_configs with the same shape as the feature flag row: an indexed key, a UUID
 * primary key generated per instance, the data bytes and a creation date.
 */
package com.fenvavio.android.sdk.db.personalization

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.fenvavio.android.sdk.db.DbEntity
import com.fenvavio.android.sdk.db.valueEquals
import com.fenvavio.android.sdk.db.valueHashCode
import java.util.Date
import java.util.UUID

@Entity(tableName = "linked_configs")
data class LinkedConfigEntity(
    @ColumnInfo(index = true)
    val key: String,

    @PrimaryKey
    override val id: UUID = UUID.randomUUID(),

    override val data: ByteArray,
    override val createdAt: Date
): DbEntity {
    /**
     * Two rows are equal only when their keys match and valueEquals holds. hashCode combines the
     * same two parts, so equal rows hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is LinkedConfigEntity) return false
        return key == other.key && valueEquals(other)
    }
    override fun hashCode(): Int = key.hashCode() * 31 + valueHashCode()
}
