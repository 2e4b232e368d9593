/*
 * Tests IdentityMetadata's API directly on the DAOs that come from freshPlatform(), running each
 * test body inside offMain. The tests cover user property conflict modes, event offsets taken from
 * the monotonic counter, upgrading a hand-built version 1 database, and the layout of the packed
 * metadata blob. Event and metadata results come back as packed bytes, which the tests read field
 * by field through Packed or rebuild with common.
 */
package com.fenvavio.android.sdk.db

import android.database.sqlite.SQLiteDatabase
import com.fenvavio.android.sdk.SdkTestSupport
import com.fenvavio.android.sdk.SdkTestSupport.app
import com.fenvavio.android.sdk.SdkTestSupport.offMain
import com.fenvavio.android.sdk.db.identity.AnalyticsMetadataEntity.Companion.METADATA_ID
import com.fenvavio.android.sdk.db.identity.CONFLICT_APPEND
import com.fenvavio.android.sdk.db.identity.CONFLICT_KEEP_EXISTING
import com.fenvavio.android.sdk.db.identity.CONFLICT_REPLACE
import com.fenvavio.android.sdk.db.identity.IdentityDatabase
import com.fenvavio.android.sdk.db.identity.UserSessionEntity
import com.fenvavio.android.sdk.db.identity.UserSessionEntity.Companion.SESSION_ID
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Date
import java.util.Locale

/** IdentityMetadata as the native side calls it, on the identity store FenvaVioSdk opens. */
@RunWith(RobolectricTestRunner::class)
class IdentityMetadataTest {
    /**
     * JUnit 4 creates a new test instance per test method, so each test gets its own
     * freshPlatform() and the api and dao drawn from it.
     */
    private val p = freshPlatform()
    private val api = p.identityMetadataApi
    private val dao = p.identityMetadataDao

    @Test
    fun userPropertiesFollowTheirConflictModes() = offMain {
        // The last two arguments stay at 1 and 0; only data, key and mode vary between saves.
        fun save(data: String, key: String?, mode: Int) = api.saveUserProperty(dao, data.toByteArray(), key, mode, 1, 0)
        // Append adds a row per save even under the same key, so k now has two rows.
        save("a", "k", CONFLICT_APPEND); save("b", "k", CONFLICT_APPEND)
        assertEquals(2, api.userPropertiesCount(dao))
        // Keep-existing adds nothing for a key that has rows, and inserts for a new key.
        save("c", "k", CONFLICT_KEEP_EXISTING); save("d", "k2", CONFLICT_KEEP_EXISTING)
        // Trace: c is dropped because k has rows and d is inserted under k2, leaving a, b and d.
        assertEquals(listOf("a", "b", "d"), datas(api.userProperties(dao)).sorted())
        // Replace drops every row of the key before its insert.
        save("e", "k", CONFLICT_REPLACE)
        // Replace removed both a and b under k, leaving d and e.
        assertEquals(listOf("d", "e"), datas(api.userProperties(dao)).sorted())
        // Without a dedup key every mode inserts.
        save("n", null, CONFLICT_REPLACE); save("o", null, CONFLICT_KEEP_EXISTING)
        // n and o both insert regardless of mode because their key is null.
        assertEquals(listOf("d", "e", "n", "o"), datas(api.userProperties(dao)).sorted())
        api.clearUserProperties(dao)
        assertEquals(0 to 0, api.userPropertiesCount(dao) to api.userProperties(dao).size)
    }

    @Test
    fun eventsCarryMonotonicOffsetsInCollectionOrder() = offMain {
        // The key is used both as data and as unique key; time goes in as seconds and is read back
        // in milliseconds, so 30 becomes 30_000.
        fun collect(key: String, seconds: Long) =
            api.collectEvent(dao, p.monotonicCounterSyncDao, key.toByteArray(), key, seconds, 0)
        // Reads each packed event as id, key text and timestamp paired with its offset; as the
        // calls below show, a limit of 0 returns every event.
        fun events(limit: Int) = Packed(api.events(dao, limit)).all { Triple(uuid(), text(), long()) to int() }
        // Offsets follow collection, not the timestamps, and events come back in offset order.
        collect("e1", 30); collect("e2", 20); collect("e3", 10)
        val all = events(0)
        // e1 gets offset 1 although its time, 30, is the latest.
        assertEquals(listOf("e1" to 1, "e2" to 2, "e3" to 3), all.map { it.first.second to it.second })
        assertEquals(listOf(30_000L, 20_000L, 10_000L), all.map { it.first.third })
        // A limit of 2 keeps the two lowest offsets.
        assertEquals(listOf("e1", "e2"), events(2).map { it.first.second })
        // Clearing by ids skips one that doesn't parse; no ids clears all.
        api.clearEvents(dao, setOf(all[0].first.first.toString(), "junk"), 1)
        assertEquals(listOf("e2", "e3"), events(0).map { it.first.second })
        // A null id set clears every event.
        api.clearEvents(dao, null, 0)
        assertEquals(0 to 0, api.eventsCount(dao) to api.events(dao, 0).size)
        // The counter goes on after a clear.
        collect("e4", 40)
        // clearEvents never receives the counter DAO, and e4's offset of 4 shows the count carried
        // on past the clear.
        assertEquals(4, events(0).single().second)
    }

    @Test
    fun anInstallOfVersion1UpgradesThroughTheMigrationsAndKeepsItsRows() = offMain {
        // reset closes the open database and nulls IdentityDatabase's instance, so the file can be
        // deleted and rebuilt.
        SdkTestSupport.reset()
        app.deleteDatabase("glider_identity.db")
        // Builds the version 1 schema by hand and sets its version to 1, so Room has to migrate it
        // on open.
        SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("glider_identity.db"), null).use {
            it.execSQL("CREATE TABLE events (id BLOB NOT NULL PRIMARY KEY, data BLOB NOT NULL, createdAt INTEGER NOT NULL)")
            it.execSQL("CREATE TABLE session (id BLOB NOT NULL PRIMARY KEY, data BLOB NOT NULL, createdAt INTEGER NOT NULL)")
            it.execSQL("INSERT INTO events VALUES (X'0000000000000000000000000000000A', X'65', 1000)")
            it.execSQL("INSERT INTO session VALUES (X'0000000000000000000000000000000B', X'73', 2000)")
            it.version = 1
        }
        // The first query below opens the file, which runs the migrations from version 1 up.
        val dao = IdentityDatabase.getInstance(app).identityMetadataSyncDao()
        // The migrated event keeps its data and reads an empty uniqueKey, a column the version 1
        // table lacked.
        assertEquals("e" to "", dao.eventsAll().single().let { String(it.data) to it.uniqueKey })
        // The row from the old session table now reads back through userSession.
        assertEquals("s", String(dao.userSession()!!.data))
        // A new event collects next to the migrated one, making a count of two.
        api.collectEvent(dao, IdentityDatabase.getInstance(app).monotonicCounterSyncDao(), "n".toByteArray(), "k", 3, 0)
        assertEquals(2, api.eventsCount(dao))
    }

    @Test
    fun metadataPacksLanguageSessionMetadataAndProperties() = offMain {
        // The header is the default locale's English display name, prefixed by its byte length as
        // a little-endian four-byte Int.
        val language = Locale.getDefault().getDisplayName(Locale.ENGLISH).toByteArray()
        val head = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(language.size).array() + language
        // With no session and no metadata row yet, both sections equal common(null, "", 0), and no
        // properties follow.
        val empty = common(null, "", 0)
        assertArrayEquals(head + empty + empty, api.metadata(dao))
        // The single metadata row takes the latest collectMetadata (the slip added a row each time).
        api.collectMetadata(dao, "m1".toByteArray(), 1, 0)
        // m2 at time 2 replaces m1, so the metadata section shows m2 at 2000 ms.
        api.collectMetadata(dao, "m2".toByteArray(), 2, 0)
        api.saveUserProperty(dao, "p".toByteArray(), null, CONFLICT_APPEND, 3, 0)
        // The property's id isn't chosen by the test, so it is read back as the first field of
        // userProperties' packed output.
        val property = common(Packed(api.userProperties(dao)).uuid(), "p", 3000)
        // Order is header, session, metadata, then properties; the session section is still empty
        // here.
        assertArrayEquals(head + empty + common(METADATA_ID, "m2", 2000) + property, api.metadata(dao))
        // Inserting a session fills the second section with SESSION_ID, its data and 4000.
        dao.insertSession(UserSessionEntity(data = "s".toByteArray(), createdAt = Date(4000)))
        assertArrayEquals(
            head + common(SESSION_ID, "s", 4000) + common(METADATA_ID, "m2", 2000) + property, api.metadata(dao),
        )
    }
}
