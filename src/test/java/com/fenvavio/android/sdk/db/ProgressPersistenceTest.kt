package com.fenvavio.android.sdk.db

import com.fenvavio.android.sdk.SdkTestSupport.offMain
import com.fenvavio.android.sdk.db.progress.OfflineStateStorageConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.UUID

/** UserProgressPersistence as the native side calls it, on the stores FenvaVioSdk opens (glider.db). */
@RunWith(RobolectricTestRunner::class)
class ProgressPersistenceTest {
    private val p = freshPlatform()
    private val api = p.progressApi
    private val dao = p.userProgressDao
    private val history = p.userProgressHistoryDao

    private data class Rec(val id: UUID, val data: String, val at: Long, val sync: Long, val rev: Long, val key: String)

    /** readAll's layout: common fields, sync state version, revision, key length and key. */
    private fun records(bytes: ByteArray?) = Packed(bytes!!).all { Rec(uuid(), text(), long(), long(), long(), text()) }
    private fun all() = records(api.readAll(dao))
    private fun save(data: String, version: Long, seconds: Long, limits: OfflineStateStorageConfig, key: String = K) =
        api.save(dao, data.toByteArray(), version, key, seconds, 0, limits)

    @Test
    fun temporaryRecordsStayUnderTheThresholdAndASyncedSaveReplacesOnlyTheSyncedOne() = offMain {
        val limits = p.limitFactoryApi.create(3, 2)
        assertEquals(0, api.readAll(dao).size)
        save("a", 0, 1, limits); save("b", 0, 2, limits); save("c", 0, 3, limits)
        // One past the newest record's revision (the slip took the oldest: 1, 2, 2).
        assertEquals(listOf(1L, 2L, 3L), all().map { it.rev })
        val newest = all()[2].id
        // At the threshold the newest temporary record is recycled in its own row.
        save("d", 0, 4, limits)
        var recs = all()
        assertEquals(listOf("a" to 1L, "b" to 2L, "d" to 4L), recs.map { it.data to it.rev })
        assertEquals(Rec(newest, "d", 4000, 0, 4, K), recs[2])
        // A state version saves a synced record (revision = version) beside the temporary ones;
        // the next one replaces that synced record only.
        save("s", 10, 5, limits); save("t", 11, 6, limits)
        recs = all()
        assertEquals(listOf("a", "b", "d", "t"), recs.map { it.data })
        assertEquals(11L to 11L, recs[3].sync to recs[3].rev)
        // Synced records don't count against the threshold; the revision follows the newest (11).
        save("e", 0, 7, limits)
        assertEquals(listOf("a" to 1L, "b" to 2L, "t" to 11L, "e" to 12L), all().map { it.data to it.rev })
        save("x", 0, 8, limits, key = "other")
        assertEquals(listOf(4, 1, 0), listOf(K, "other", "none").map { api.countRecordsBy(dao, it) })
        assertEquals(2, api.groupsCount(dao))
    }

    @Test
    fun flushMovesIntoHistoryWithinItsLimitAndRollbackBuildsOnHistory() = offMain {
        val limits = p.limitFactoryApi.create(5, 2)
        save("a", 0, 1, limits); save("b", 0, 2, limits); save("c", 0, 3, limits)
        // No history record yet: rollback has nothing to build on.
        assertEquals(0, api.rollback(dao, history, K, 9, 0)!!.size)
        // Records up to the synced revision move into history and leave the progress table.
        api.flush(dao, history, hashMapOf(K to 1L), limits)
        assertEquals(listOf("b", "c"), all().map { it.data })
        val a = history.allHistorySortedByRelevance()!!.single()
        assertEquals("a" to 1L, String(a.data) to a.revision)
        // Rollback: the history record's data under the progress table's last synced version.
        save("s", 5, 4, limits)
        assertEquals(listOf(Rec(a.id, "a", 1000, 5, 6, K)), records(api.rollback(dao, history, K, 9, 0)))
        assertEquals(0, api.rollback(dao, history, "none", 9, 0)!!.size)
        // Three records into a history limited to 2: the newest two stay, and the progress table
        // is cleared up to the revision.
        api.flush(dao, history, hashMapOf(K to 5L), limits)
        assertEquals(0, api.readAll(dao).size)
        val kept = history.allHistorySortedByRelevance()!!
        assertEquals(listOf("s", "c"), kept.map { String(it.data) })
        // deleteRecord: a malformed id, a history row, then the same row again.
        assertFalse(api.deleteRecord(history, "not-a-uuid"))
        assertTrue(api.deleteRecord(history, kept[1].id.toString()))
        assertFalse(api.deleteRecord(history, kept[1].id.toString()))
        assertEquals(1, history.countRecordsBy(K))
        // Without flush data every record moves and the progress table is emptied.
        save("z", 0, 10, limits, key = "other")
        api.flush(dao, history, null, limits)
        assertEquals(0, api.groupsCount(dao))
        assertEquals(1, history.countRecordsBy("other"))
        // The trim before each flush keeps the limit per key: the other key's rows don't push out K's.
        save("y", 0, 11, limits, key = "other")
        api.flush(dao, history, null, limits)
        api.flush(dao, history, null, limits)
        assertEquals(listOf(1, 2), listOf(K, "other").map { history.countRecordsBy(it) })
    }

    private companion object { const val K = "GameStateCloud" }
}
