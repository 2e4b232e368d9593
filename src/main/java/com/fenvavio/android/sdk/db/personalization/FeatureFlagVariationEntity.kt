/*
 * Room row in the feature_flag_variation table: an indexed key, a UUID primary key that is random
 * unless given, the data bytes and a creation date.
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

@Entity(tableName = "feature_flag_variation")
data class FeatureFlagVariationEntity(
    @ColumnInfo(index = true)
    val key: String,

    @PrimaryKey
    override val id: UUID = UUID.randomUUID(),

    override val data: ByteArray,
    override val createdAt: Date
): DbEntity {
    /**
     * Overriding replaces the generated data-class equality, which would compare the ByteArray by
     * reference. Here the key must match and valueEquals must hold.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is FeatureFlagVariationEntity) return false
        return key == other.key && valueEquals(other)
    }
    override fun hashCode(): Int = key.hashCode() * 31 + valueHashCode()
}
