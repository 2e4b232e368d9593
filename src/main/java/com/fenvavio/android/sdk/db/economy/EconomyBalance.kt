/*
 * Room row in table economy_balance_envelopes holding opaque data bytes with a sync version, a
 * revision and a creation date. Equality and hashing go through valueEquals and valueHashCode
 * rather than the generated data-class members.
 */
package com.fenvavio.android.sdk.db.economy

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.fenvavio.android.sdk.db.SyncableEntity
import com.fenvavio.android.sdk.db.valueEquals
import com.fenvavio.android.sdk.db.valueHashCode
import java.util.Date
import java.util.UUID

@Entity(tableName = "economy_balance_envelopes")
data class EconomyBalance(
	@PrimaryKey
	override val id: UUID = UUID.randomUUID(),
	override val data: ByteArray,
	@ColumnInfo(name = "sync_state_version")
	override val syncStateVersion: Long,
	override val revision: Long,
	override val createdAt: Date
) : SyncableEntity {

	/**
	 * Accepts any SyncableEntity, so a row can compare equal to another SyncableEntity type that
	 * valueEquals matches.
	 */
	override fun equals(other: Any?): Boolean {
		if (other !is SyncableEntity) return false
		return this.valueEquals(other)
	}

	override fun hashCode(): Int =
		valueHashCode()
}
