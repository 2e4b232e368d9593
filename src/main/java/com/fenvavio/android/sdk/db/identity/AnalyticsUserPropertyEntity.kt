package com.fenvavio.android.sdk.db.identity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.fenvavio.android.sdk.db.DbEntity
import com.fenvavio.android.sdk.db.valueEquals
import com.fenvavio.android.sdk.db.valueHashCode
import java.util.Date
import java.util.UUID

/**
 * The dedup_key index is not unique (as MIGRATION_5_6 creates it): saveUserProperty's conflict
 * mode decides what happens to rows sharing a key, and rows without a dedupKey are never deduplicated.
 */
@Entity(
	tableName = "analytics_user_properties",
	indices = [Index(value = ["dedup_key"])],
)
data class AnalyticsUserPropertyEntity(
	@PrimaryKey
	override val id: UUID = UUID.randomUUID(),
	override val data: ByteArray,
	override val createdAt: Date,
	@ColumnInfo(name = "dedup_key")
	val dedupKey: String? = null,
	val offset: Int = 0,
) : DbEntity {
	/**
	 * Only another AnalyticsUserPropertyEntity can compare equal.
	 */
	override fun equals(other: Any?): Boolean {
		if (other !is AnalyticsUserPropertyEntity) return false
		return this.valueEquals(other)
	}

	override fun hashCode(): Int =
		this.valueHashCode()
}
