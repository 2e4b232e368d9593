/*
 * Declares the progress storage operations; every method takes the DAOs it works on as arguments,
 * so the interface holds no database reference. save and flush also receive the
 * OfflineStateStorageConfig limits, and timestamps arrive split into seconds and nanoseconds.
 */
package com.fenvavio.android.sdk.db.progress

import java.util.HashMap

interface ProgressPersistenceApi {
    fun save(
        dao: UserProgressSyncDao, data: ByteArray, stateVersion: Long,
        key: String, seconds: Long, nanoseconds: Int,
        limits: OfflineStateStorageConfig
    );

    /**
     * Result is nullable, so callers must handle a rollback that yields no bytes.
     */
    fun rollback(
        progressDao: UserProgressSyncDao, historyDao: UserProgressHistorySyncDao,
        key: String, seconds: Long, nanoseconds: Int
    ): ByteArray?

    fun flush(
        progressDao: UserProgressSyncDao, historyDao: UserProgressHistorySyncDao,
        flushData: HashMap<String, Long>?, limits: OfflineStateStorageConfig
    );

    fun readAll(dao: UserProgressSyncDao): ByteArray

    fun countRecordsBy(dao: UserProgressSyncDao, key: String): Int

    fun deleteRecord(dao: UserProgressHistorySyncDao, id: String): Boolean

    fun groupsCount(dao: UserProgressSyncDao): Int
}
