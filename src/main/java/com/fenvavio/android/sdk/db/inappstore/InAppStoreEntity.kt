/*
 * Table and column names and the Room entity for the in-app store. Because the default FIXED_ID
 * primary key is the same for every entity built without an explicit id, a REPLACE upsert
 * overwrites that row instead of appending.
 */
package com.fenvavio.android.sdk.db.inappstore

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.fenvavio.android.sdk.db.DbEntity
import com.fenvavio.android.sdk.db.valueEquals
import com.fenvavio.android.sdk.db.valueHashCode
import java.util.Date
import java.util.UUID

const val TABLE_IN_APP_STORE = "in_app_store"
const val COLUMN_ID = "id"
const val COLUMN_DATA = "data"
const val COLUMN_CREATED_AT = "createdAt"

@Entity(tableName = TABLE_IN_APP_STORE)
data class InAppStoreEntity(
    @PrimaryKey @ColumnInfo(name = COLUMN_ID) override val id: UUID = FIXED_ID,
    @ColumnInfo(name = COLUMN_DATA) override val data: ByteArray,
    @ColumnInfo(name = COLUMN_CREATED_AT) override val createdAt: Date,
) : DbEntity {
    /**
     * Custom equals and hashCode route through the DbEntity helpers, since the data-class defaults
     * would compare the ByteArray by reference.
     */
    override fun equals(other: Any?): Boolean = other is InAppStoreEntity && valueEquals(other)
    override fun hashCode(): Int = valueHashCode()

    companion object {
        val FIXED_ID: UUID = UUID.fromString("00000000-0000-0000-0000-000000000002")
    }
}
