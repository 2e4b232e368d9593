package com.fenvavio.android.sdk.db.progress

import com.fenvavio.android.sdk.logging.FenvaVioLogging
import com.fenvavio.android.sdk.time.TimeConverter
import java.util.UUID

/**
 * Small wrapper over UserProgressSyncDao and UserProgressHistorySyncDao with error handling:
 * database errors are logged instead of being thrown.
 *
 * See `UserProgress` and `UserProgressHistory` for state record design.
 *
 * `save` writes new state into the UserProgress table.
 * `readAll` returns all records of the UserProgress table without any limits.
 * `flush` moves synced records into the UserProgressHistory table, keeping at most
 * the configured amount of history records per key, and then clears the moved
 * records from the UserProgress table.
 */
internal class UserProgressPersistence : ProgressPersistenceApi {

    /**
     * Saves new state to database
     *
     * In case of error logs it and method does nothing.
     */
    override fun save(
        dao: UserProgressSyncDao,
        data: ByteArray,
        stateVersion: Long,
        key: String,
        seconds: Long,
        nanoseconds: Int,
        limits: OfflineStateStorageConfig,
    ) {
        // Catches Throwable, so no error ever reaches the caller. Steps done before a failure stay
        // applied, for example a delete without the insert that follows it.
        try {
            // A state version of 0 means none was given, and the record is saved as temporary.
            val shouldUpdateState = stateVersion != 0L
            var latestRevision = 0L
            val fetchedDocs = mutableMapOf<String, MutableList<UserProgress>>()
            // Rows come oldest first by local_timestamp, so each key's list keeps that order.
            // first() is the oldest and last() is the newest.
            for (doc in dao.allSortedByRelevance()) {
                fetchedDocs.getOrPut(doc.key) { mutableListOf() }.add(doc)
            }
            val documentsToUpdate = fetchedDocs[key] ?: emptyList()

            if (documentsToUpdate.isNotEmpty()) {
                latestRevision = documentsToUpdate.last().revision
            }

            // With no state version, the revision is one past the newest record's revision. For
            // example, 4 gives 5, and a key with no records gives 1. With a version, the revision
            // equals it.
            val revision = if (shouldUpdateState.not()) {
                    latestRevision + 1
                } else {
                    stateVersion
                }
            val createdAt = TimeConverter.toDate(seconds, nanoseconds)

            // A record is synced when its revision equals its sync state version.
            // 1. A state version is given: replace the first synced record with the new one.
            // 2. Otherwise insert a new temporary record while below the limit,
            //    or recycle the most recent temporary record once the limit is reached.
            val alreadySynced = documentsToUpdate.filter { it.revision == it.syncStateVersion }
            val notYetSynced = documentsToUpdate.filter { it.revision != it.syncStateVersion }

            if (shouldUpdateState) {
                // Only one synced record is replaced, the oldest. Any other synced records of the
                // key remain.
                alreadySynced.firstOrNull()?.let { dao.delete(it) }

                // syncStateVersion and revision are both stateVersion here, so the new record
                // counts as synced.
                val doc = UserProgress(UUID.randomUUID(), data, createdAt, stateVersion, revision, key)
                dao.insert(doc)
            } else if (notYetSynced.size < limits.recordsAmountThreshold) {
                // has space for a new temporary record, just keep inserting
                val doc = UserProgress(UUID.randomUUID(), data, createdAt, stateVersion, revision, key)
                dao.insert(doc)
            } else {
                // recycle the most recent temporary record
                // instead of inserting more records.
                val docToRecycle = notYetSynced.lastOrNull()
                // This is reachable only when recordsAmountThreshold is 0 or less and the key has
                // no temporary records.
                if (docToRecycle == null) {
                    FenvaVioLogging.error("Unexpected: all records are synced, cannot recycle temporary record.")
                    return
                }

                // The copy keeps id and syncStateVersion, so the record stays temporary and keeps
                // its row.
                val updatedDoc = docToRecycle.copy(
                    data = data,
                    createdAt = createdAt,
                    revision = revision,
                )
                dao.update(updatedDoc)
            }
        } catch (e: Throwable) {
            FenvaVioLogging.error("Error saving blob: ${e.message}")
        }
    }

    /**
     * Builds a record from the last synced history record of [key], using the sync state version
     * of the last synced progress record, and returns it packed.
     *
     * Returns an empty array if either record is missing or in case of error.
     */
    override fun rollback(
        progressDao: UserProgressSyncDao,
        historyDao: UserProgressHistorySyncDao,
        key: String,
        seconds: Long,
        nanoseconds: Int,
    ): ByteArray {
        try {
            // This is the key's row with the highest state_version.
            val lastRecord = progressDao.lastSyncedUnordered(key)
            val lastSyncedRecordFromHistory = historyDao.lastSyncedUnordered(key)

            // Both records are needed. A missing one yields the same empty array as an error.
            if (lastRecord == null || lastSyncedRecordFromHistory == null) return ByteArray(0)

            val rollbackDocument = UserProgress(
                id = lastSyncedRecordFromHistory.id,
                data = lastSyncedRecordFromHistory.data,
                createdAt = lastSyncedRecordFromHistory.createdAt,
                syncStateVersion = lastRecord.syncStateVersion,
                revision = lastRecord.syncStateVersion + 1,
                key = key,
            )

            return packProgressList(listOf(rollbackDocument))
        } catch (e: Throwable) {
            FenvaVioLogging.error("Error rolling back blob: ${e.message}")
            return ByteArray(0)
        }
    }

    /**
     * No limits, no checks. Just pull all what's in the table.
     *
     * In case of error logs it and returns empty array.
     */
    override fun readAll(dao: UserProgressSyncDao): ByteArray {
        try {
            val docs = dao.allSortedByRelevance()
            // An empty table returns the same empty array as a failed read.
            if (docs.isNotEmpty()) {
                return packProgressList(docs)
            }
            FenvaVioLogging.warning("No user progress records found")
        } catch (e: Throwable) {
            FenvaVioLogging.warning("Read failed: ${e.message}")
        }
        return ByteArray(0)
    }

    /**
     * Moves synced records into the history table and clears them from the progress table.
     *
     * In case of error logs it and doesn't proceed.
     */
    override fun flush(
        progressDao: UserProgressSyncDao,
        historyDao: UserProgressHistorySyncDao,
        flushData: HashMap<String, Long>?,
        limits: OfflineStateStorageConfig,
    ) {
        try {
            // Trim history to the per-key limit.
            historyDao.trimToLimitPerKey(limits.historyRecordsAmountThreshold)

            val docs: List<UserProgress> = progressDao.allSortedByRelevance()
            val historyDocs: List<UserProgressHistory> = historyDao.allHistorySortedByRelevance() ?: emptyList()

            val fetchedDocs = mutableMapOf<String, MutableList<UserProgress>>()
            for (doc in docs) {
                fetchedDocs.getOrPut(doc.key) { mutableListOf() }.add(doc)
            }
            val historyDocsGrouped = mutableMapOf<String, MutableList<UserProgressHistory>>()
            for (doc in historyDocs) {
                historyDocsGrouped.getOrPut(doc.key) { mutableListOf() }.add(doc)
            }

            for ((key, docs) in fetchedDocs) {
                // A null flushData or a missing key gives 0. That turns off the revision filter,
                // so every record of the key is moved.
                val lastStateVersionSynced = flushData?.get(key) ?: 0L
                val historyDocsForKey = historyDocsGrouped[key]?.toMutableList() ?: mutableListOf()
                var historyDocsFilled = historyDocsForKey.size
                for (doc in docs) {
                    // skip records newer than the revision that was synced back.
                    if (lastStateVersionSynced > 0 && doc.revision > lastStateVersionSynced) continue

                    // Once full, each further record overwrites a different existing history row
                    // instead of growing the table.
                    if (historyDocsFilled >= limits.historyRecordsAmountThreshold) {
                        // history is full: overwrite the first history record
                        // of this key with the synced record.
                        val firstDoc = historyDocsForKey.removeAt(0)
                        // The overwritten history row's id is kept, so update targets that row.
                        val updatedDoc = doc.let {
                            UserProgressHistory(
                                firstDoc.id,
                                it.data,
                                it.createdAt,
                                it.syncStateVersion,
                                it.revision,
                                it.key,
                            )
                        }

                        historyDao.update(updatedDoc)
                        // Rows written here go to the back, so further records overwrite in turn.
                        historyDocsForKey.add(updatedDoc)
                    } else {
                        val insertedDoc = doc.let {
                            UserProgressHistory(
                                UUID.randomUUID(),
                                it.data,
                                it.createdAt,
                                it.syncStateVersion,
                                it.revision,
                                key,
                            )
                        }

                        // Only inserts raise the count. Overwrites leave the number of rows the
                        // same.
                        historyDao.insert(insertedDoc)
                        historyDocsForKey.add(insertedDoc)
                        historyDocsFilled += 1
                    }
                }
            }

            // clear the synced records from the progress store.
            if (!flushData.isNullOrEmpty()) {
                for ((k, v) in flushData) {
                    progressDao.clearByKeyUpToRevision(k, v)
                }
            } else {
                // A null or empty flushData removes every record, matching the unfiltered move
                // above.
                progressDao.clearAll()
            }
        } catch (e: Throwable) {
            FenvaVioLogging.error("Failed to recycle all blobs: ${e.message}")
        }
    }

    override fun countRecordsBy(dao: UserProgressSyncDao, key: String): Int {
        // 0 is returned on error as well as for a key with no records.
        return try {
            dao.countRecordsBy(key)
        } catch (e: Throwable) {
            FenvaVioLogging.warning("Count failed: ${e.message}")
            0
        }
    }

    override fun deleteRecord(dao: UserProgressHistorySyncDao, id: String): Boolean {
        try {
            // A malformed id makes fromString throw, and the method then returns false.
            val parsedId = UUID.fromString(id)

            val doc = dao.findById(parsedId)
            if (doc != null) {
                dao.delete(doc)
                return true
            } else return false
        } catch (e: Throwable) {
            FenvaVioLogging.error("Failed to delete a record from db: ${e.message}")
        }

        return false
    }

    override fun groupsCount(dao: UserProgressSyncDao): Int {
        return try {
            // 0 is returned on error as well as for an empty table.
            dao.countDistinctKeys()
        } catch (e: Throwable) {
            FenvaVioLogging.warning("Groups count failed: ${e.message}")
            0
        }
    }
}
