/*
 * Keeps economy balance rows in two kinds: one anchor, with a positive sync version, and a capped
 * list of pending rows with version 0 and rising revisions. save writes either kind, readAll packs
 * every row newest revision first, and flushPendingUpTo drops pending rows once a revision is
 * covered. Every method logs and swallows any Throwable instead of throwing.
 */
package com.fenvavio.android.sdk.db.economy

import com.fenvavio.android.sdk.db.packSyncableEntityList
import com.fenvavio.android.sdk.logging.FenvaVioLogging
import com.fenvavio.android.sdk.time.TimeConverter
import java.util.UUID

class EconomyBalancePersistence : EconomyBalanceApi {

	private companion object {
		private const val ZERO_BASE_SYNC_REVISION = 0L
		private const val ZERO_LATEST_PENDING_REVISION = 0L
		private const val ATOMIC_UNSYNCED_REVISION_INCREMENT = 1L
		private const val KEEP_ONLY_NEWEST_UNSYNCED_ROW = 1
	}

	override fun save(dao: EconomyBalanceSyncDao, data: ByteArray, syncBalanceVersion: Long, seconds: Long, nanoseconds: Int, recordsAmountThreshold: Int) {
		try {
			val timestamp = TimeConverter.toDate(seconds, nanoseconds)
			// A positive version marks an anchor: it replaces all earlier anchors, keeps revision
			// equal to the version, and leaves pending rows untouched.
			if (syncBalanceVersion > ZERO_BASE_SYNC_REVISION) {
				dao.replaceAnchors(
					EconomyBalance(
						id = UUID.randomUUID(),
						data = data,
						syncStateVersion = syncBalanceVersion,
						revision = syncBalanceVersion,
						createdAt = timestamp,
					)
				)
				return
			}
			val pending = dao.pendingSortedByRevision()
			// A threshold of 0 or below still allows one pending row.
			val cap = recordsAmountThreshold.coerceAtLeast(KEEP_ONLY_NEWEST_UNSYNCED_ROW)
			// The list is sorted highest revision first, so lastOrNull is the lowest revision; one
			// row at most is dropped, e.g. revisions 3,2,1 with cap 3 lose revision 1.
			if (pending.size >= cap) {
				pending.lastOrNull()?.let { dao.delete(it) }
			}
			// Uses the list read before the delete, so with cap 1 and a single pending revision 4,
			// that row is deleted yet the new row still gets revision 5; no pending rows gives
			// revision 1.
			val latestPendingRevision = pending.firstOrNull()?.revision ?: ZERO_LATEST_PENDING_REVISION
			val nextRevision = latestPendingRevision + ATOMIC_UNSYNCED_REVISION_INCREMENT
			dao.insert(
				EconomyBalance(
					id = UUID.randomUUID(),
					data = data,
					syncStateVersion = ZERO_BASE_SYNC_REVISION,
					revision = nextRevision,
					createdAt = timestamp,
				)
			)
		} catch (t: Throwable) {
			FenvaVioLogging.error("Failed to save economy balance row: ${t.message}")
		}
	}

	/**
	 * Both no rows and a failed read give an empty array.
	 */
	override fun readAll(dao: EconomyBalanceSyncDao): ByteArray {
		return try {
			dao.allSortedByRelevance()
				.let { rows -> if (rows.isEmpty()) ByteArray(0) else packSyncableEntityList(rows) }
		} catch (t: Throwable) {
			FenvaVioLogging.warning("Economy read failed: ${t.message}")
			ByteArray(0)
		}
	}

	/**
	 * Removes only pending rows with revision at or below maxRevision; the anchor stays.
	 */
	override fun flushPendingUpTo(dao: EconomyBalanceSyncDao, maxRevision: Long) {
		try {
			dao.deletePendingUpTo(maxRevision)
		} catch (t: Throwable) {
			FenvaVioLogging.error("Economy flushPendingUpTo($maxRevision) failed: ${t.message}")
		}
	}
}
