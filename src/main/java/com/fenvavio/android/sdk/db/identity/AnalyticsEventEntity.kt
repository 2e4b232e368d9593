/*
 * Room row for one analytics event: opaque data, creation date, a unique key and a mutable offset.
 * It reports one fixed monotonic id for every row, and equality adds the offset to the common
 * value comparison.
 */
package com.fenvavio.android.sdk.db.identity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.fenvavio.android.sdk.db.monotonicity.MonotonicIdentifiable
import com.fenvavio.android.sdk.db.valueEquals
import com.fenvavio.android.sdk.db.valueHashCode
import java.util.Date
import java.util.UUID

/**
 * The unique index on unique_key makes Room reject a second row with the same key.
 */
@Entity(
	tableName = "analytics_events",
	indices = [Index(value = ["unique_key"], orders = [Index.Order.ASC], unique = true)],
)
data class AnalyticsEventEntity(
	@PrimaryKey
	override val id: UUID = UUID.randomUUID(),
	override val data: ByteArray,
	override val createdAt: Date,
	@ColumnInfo(name = "unique_key")
	override val uniqueKey: String,
	var offset: Int = 0
) : KeyIdentifiableEntity, MonotonicIdentifiable {

	private object MonotonicIds { val analyticsEvent = "AnalyticsEventEntity" }

	/**
	 * Every event row returns the same constant, so the id names the entity type, not a row.
	 */
	override val monotonicId: String get() = MonotonicIds.analyticsEvent

	/**
	 * Two events differing only in offset are unequal, and other entity types never match.
	 */
	override fun equals(other: Any?): Boolean {
		if (other !is AnalyticsEventEntity) return false
		return offset == other.offset && this.valueEquals(other)
	}

	/**
	 * Mixes the offset in, keeping hashCode consistent with equals.
	 */
	override fun hashCode(): Int =
		this.valueHashCode() * 31 + offset.hashCode()
}
