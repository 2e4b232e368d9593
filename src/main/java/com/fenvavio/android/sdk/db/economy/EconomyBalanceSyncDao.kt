package com.fenvavio.android.sdk.db.economy

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface EconomyBalanceSyncDao {

	/**
	 * Pending rows (sync_state_version = 0), highest revision first.
	 */
	@Query(
		"SELECT * FROM economy_balance_envelopes WHERE sync_state_version = 0 " +
			"ORDER BY revision DESC"
	)
	fun pendingSortedByRevision(): List<EconomyBalance>

	/**
	 * All rows, highest revision first.
	 */
	@Query(
		"SELECT * FROM economy_balance_envelopes " +
			"ORDER BY revision DESC"
	)
	fun allSortedByRelevance(): List<EconomyBalance>

	/**
	 * Removes only rows with a positive sync_state_version; pending rows are kept.
	 */
	@Query("DELETE FROM economy_balance_envelopes WHERE sync_state_version > 0")
	fun deleteAnchors()

	@Insert
	fun insert(entity: EconomyBalance)

	/**
	 * Replaces every anchor with [entity] in one transaction, so a failed insert keeps the old ones.
	 */
	@Transaction
	fun replaceAnchors(entity: EconomyBalance) {
		deleteAnchors()
		insert(entity)
	}

	@Delete
	fun delete(entity: EconomyBalance)

	/**
	 * The bound is inclusive, and anchors are never removed here whatever their revision.
	 */
	@Query("DELETE FROM economy_balance_envelopes WHERE sync_state_version = 0 AND revision <= :maxRevision")
	fun deletePendingUpTo(maxRevision: Long)
}
