/*
 * Tests datahub capture against the identity store. setUserProperty rows must follow each
 * operation's conflict rule, and captureRawAsync must both answer and store the event. Each test
 * starts from initSdk and reads the DAO off the main thread.
 */
package com.fenvavio.android.sdk.datahub.capture

import com.fenvavio.android.sdk.SdkTestSupport.Answer
import com.fenvavio.android.sdk.SdkTestSupport.app
import com.fenvavio.android.sdk.SdkTestSupport.initSdk
import com.fenvavio.android.sdk.SdkTestSupport.offMain
import com.fenvavio.android.sdk.db.identity.IdentityDatabase
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uniffi.fenvavio_sdk_foundation.UserPropertyOperation

@RunWith(RobolectricTestRunner::class)
class CaptureTest {
    @Test
    fun userPropertiesReachTheIdentityStoreWithTheirConflictMode() {
        val capture = initSdk().datahub.capture
        val dao = IdentityDatabase.getInstance(app).identityMetadataSyncDao()
        // Turns the rows into dedupKey-to-text pairs, so each assertion reads as key and value.
        fun stored() = offMain { dao.allUserProperties() }.map { it.dedupKey to String(it.data) }
        offMain { capture.setUserProperty(UserPropertyOperation.SET, "level", "1".toByteArray()) }
        assertEquals(listOf("level" to "1"), stored())
        // setUserProperty accepts the operation either as the enum or as its ordinal, and both
        // forms are used here.
        offMain { capture.setUserProperty(UserPropertyOperation.SET_ONCE.ordinal, "level", "2".toByteArray()) }
        assertEquals("SET_ONCE keeps the value", listOf("level" to "1"), stored())
        offMain { capture.setUserProperty(UserPropertyOperation.SET.ordinal, "level", "3".toByteArray()) }
        assertEquals("SET replaces it", listOf("level" to "3"), stored())
        offMain { capture.setUserProperty(UserPropertyOperation.ADD, "level", "4".toByteArray()) }
        // ADD keeps two rows under one key; sorting by value makes the comparison independent of
        // row order.
        assertEquals("ADD appends", listOf("level" to "3", "level" to "4"), stored().sortedBy { it.second })
    }

    @Test
    fun captureStoresTheEventAndAnswers() {
        val capture = initSdk().datahub.capture
        val props = "props".toByteArray()
        val (bytes, codes) = Answer().also { capture.captureRawAsync("level_up", props, it) }.get()
        // A success answers with all four codes 0.
        assertEquals(listOf(0, 0, 0, 0), codes)
        // ISO-8859-1 maps every byte to one char, so any answer bytes decode; only the presence of
        // the property bytes is checked.
        assertTrue(String(bytes!!, Charsets.ISO_8859_1).contains("props"))
        // single() also checks that exactly one event was stored; its uniqueKey is the event type.
        val event = offMain { IdentityDatabase.getInstance(app).identityMetadataSyncDao().eventsAll() }.single()
        assertEquals("level_up", event.uniqueKey)
        assertArrayEquals(props, event.data)
    }
}
