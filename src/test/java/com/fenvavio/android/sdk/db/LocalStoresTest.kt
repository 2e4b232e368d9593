/*
 * Exercises the economy balance, personalization and in-app store through the persistence
 * platform, plus wipeStorage, on the platform freshPlatform builds after resetting the SDK.
 * Economy rows are turned into "data:sync:revision" strings through Packed, so a whole table state
 * can be compared as one list. Other stores are checked by their decoded data or by whether they
 * are empty. Each test body runs inside offMain.
 */
package com.fenvavio.android.sdk.db

import com.fenvavio.android.sdk.SdkTestSupport.offMain
import com.fenvavio.android.sdk.db.inappstore.InAppStoreEntity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Economy balance, personalization and in-app store, and wipeStorage, as FenvaVioSdk hands them on. */
@RunWith(RobolectricTestRunner::class)
class LocalStoresTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own freshPlatform
     * call and starts from a reset SDK.
     */
    private val p = freshPlatform()

    /** Economy rows as "data:sync:revision", in readAll's order. */
    private fun balance() = Packed(p.economyBalanceApi.readAll(p.economyBalanceDao))
        .all { uuid(); text().also { long() } + ":" + long() + ":" + long() }

    /**
     * Version 0 saves a pending row, and any other version saves an anchor row whose revision
     * equals the version. The default threshold of 2 is the pending-row cap the first test relies
     * on.
     */
    private fun saveBalance(data: String, version: Long, threshold: Int = 2) =
        p.economyBalanceApi.save(p.economyBalanceDao, data.toByteArray(), version, 1, 0, threshold)

    @Test
    fun economyAnchorsReplaceEachOtherAndPendingRowsKeepTheirThreshold() = offMain {
        assertEquals(listOf<String>(), balance())
        // These two pending rows get revisions 1 and 2.
        saveBalance("p1", 0); saveBalance("p2", 0)
        // An anchor replaces the earlier anchor only; pending rows stay.
        saveBalance("a10", 10); saveBalance("a11", 11)
        // The anchor row comes first, then the pending rows with the newest revision first. a10 is
        // gone, and a11 holds sync 11 and revision 11.
        assertEquals(listOf("a11:11:11", "p2:0:2", "p1:0:1"), balance())
        // At the threshold the lowest pending revision goes; revisions go on from the pending rows.
        saveBalance("p3", 0)
        // Two pending rows already meet the threshold of 2, so p1 (revision 1) is dropped. p3 gets
        // revision 3, one past the highest pending revision (2), not past the anchor's 11.
        assertEquals(listOf("a11:11:11", "p3:0:3", "p2:0:2"), balance())
        // flushPendingUpTo removes pending rows up to the revision, inclusive, never the anchor.
        p.economyBalanceApi.flushPendingUpTo(p.economyBalanceDao, 2)
        assertEquals(listOf("a11:11:11", "p3:0:3"), balance())
        // Revision 20 is above the anchor's 11, yet the anchor stays, because only pending rows
        // are flushed.
        p.economyBalanceApi.flushPendingUpTo(p.economyBalanceDao, 20)
        assertEquals(listOf("a11:11:11"), balance())
    }

    @Test
    fun personalizationKeepsEachSaveAndTheInAppStoreItsLatest() = offMain {
        val api = p.personalizationApi
        val dao = p.personalizationDao
        // The API returns packed bytes, so length zero means no records.
        assertEquals(0, api.readLinkedConfigs(dao).size)
        api.saveLinkedConfig(dao, "c1".toByteArray(), "cfg", 1, 0)
        api.saveLinkedConfig(dao, "c2".toByteArray(), "cfg", 2, 0)
        api.saveFeatureFlagVariation(dao, "v1".toByteArray(), "pending", 3, 0)
        // The read order is not asserted, so both sides are sorted. Both saves under "cfg" are
        // kept.
        assertEquals(listOf("c1", "c2"), datas(api.readLinkedConfigs(dao)).sorted())
        // The "pending" variation sits in its own list, apart from the linked configs.
        assertEquals(listOf("v1"), datas(api.readFeatureFlagVariations(dao)))
        // The in-app store keeps one snapshot; its time is seconds plus whole milliseconds of nanos.
        assertEquals(0, p.inAppStoreApi.read(p.inAppStoreDao).size)
        p.inAppStoreApi.save(p.inAppStoreDao, "old".toByteArray(), 1, 0)
        // 1_500_999 ns is 1.500999 ms and truncates to 1, so the expected time is 2 s plus 1 ms,
        // which is 2001.
        p.inAppStoreApi.save(p.inAppStoreDao, "new".toByteArray(), 2, 1_500_999)
        // The record carries InAppStoreEntity.FIXED_ID, so the second save overwrites the first
        // instead of adding a row.
        assertArrayEquals(common(InAppStoreEntity.FIXED_ID, "new", 2001), p.inAppStoreApi.read(p.inAppStoreDao))
    }

    @Test
    fun wipeStorageClearsTheNamedStoresAndSkipsUnknownNames() = offMain {
        val limits = p.limitFactoryApi.create(5, 5)
        p.progressApi.save(p.userProgressDao, "g".toByteArray(), 0, "GameStateCloud", 1, 0, limits)
        p.identityMetadataApi.collectEvent(p.identityMetadataDao, p.monotonicCounterSyncDao, "e".toByteArray(), "e", 1, 0)
        p.personalizationApi.saveLinkedConfig(p.personalizationDao, "c".toByteArray(), "cfg", 1, 0)
        saveBalance("b", 0)
        p.inAppStoreApi.save(p.inAppStoreDao, "s".toByteArray(), 1, 0)
        // Each store is reduced to "non-empty?", in this order: progress, identity events, linked
        // configs, economy, in-app store.
        fun sizes() = listOf(
            p.progressApi.readAll(p.userProgressDao).size, p.identityMetadataApi.eventsCount(p.identityMetadataDao),
            p.personalizationApi.readLinkedConfigs(p.personalizationDao).size, balance().size,
            p.inAppStoreApi.read(p.inAppStoreDao).size,
        ).map { it > 0 }
        assertEquals(listOf(true, true, true, true, true), sizes())
        // The "unknown" name is skipped without failing, and only progress and the in-app store
        // become empty.
        p.wipeStorage(arrayOf("progress", "unknown", "inAppStore"))
        assertEquals(listOf(false, true, true, true, false), sizes())
        p.wipeStorage(arrayOf("identityMetadata", "economyBalance", "personalization"))
        assertEquals(listOf(false, false, false, false, false), sizes())
    }
}
