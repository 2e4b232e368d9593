/*
 * Room row for analytics metadata, keyed by a fixed id so that writes default to one shared
 * primary key. Equality and hashing go through valueEquals and valueHashCode.
 */
package com.fenvavio.android.sdk.db.identity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.fenvavio.android.sdk.db.DbEntity
import com.fenvavio.android.sdk.db.valueEquals
import com.fenvavio.android.sdk.db.valueHashCode
import java.util.Date
import java.util.UUID

/**
 * Singleton row for analytics metadata.
 */
@Entity(tableName = "analytics_metadata")
data class AnalyticsMetadataEntity(
	@PrimaryKey
	override val id: UUID = METADATA_ID,
	override val data: ByteArray,
	override val createdAt: Date,
) : DbEntity {
	/**
	 * Compares only against AnalyticsMetadataEntity, using the shared value comparison.
	 */
	override fun equals(other: Any?): Boolean {
		if (other !is AnalyticsMetadataEntity) return false
		return this.valueEquals(other)
	}

	override fun hashCode(): Int =
		this.valueHashCode()

	/**
	 * The default id for every row built without an explicit id.
	 */
	companion object {
		/** Fixed id of the single metadata row. */
		val METADATA_ID: UUID = UUID.fromString("00000000-0000-0000-0000-000000000002")
	}
}
