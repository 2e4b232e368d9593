/*
 * Contract for saving, reading and trimming economy balance rows through a caller-supplied DAO.
 */
package com.fenvavio.android.sdk.db.economy

interface EconomyBalanceApi {
	fun save(dao: EconomyBalanceSyncDao, data: ByteArray, syncBalanceVersion: Long, seconds: Long, nanoseconds: Int, recordsAmountThreshold: Int)
	fun readAll(dao: EconomyBalanceSyncDao): ByteArray
	fun flushPendingUpTo(dao: EconomyBalanceSyncDao, maxRevision: Long)
}
