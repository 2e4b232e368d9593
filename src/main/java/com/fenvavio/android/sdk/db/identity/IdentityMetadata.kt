/*
 * Stores analytics identity data through the sync DAO and reads it back as packed bytes. Every
 * public method catches any Throwable, logs it and returns a neutral value: nothing, an empty byte
 * array or 0. The write methods turn seconds plus nanoseconds into a date, build an entity and
 * pass it to the DAO. The read methods fetch rows and pack them into little-endian buffers. The
 * class keeps no state of its own, so callers supply the DAOs on every call.
 */
package com.fenvavio.android.sdk.db.identity

import com.fenvavio.android.sdk.db.monotonicity.MonotonicCounterSyncDao
import com.fenvavio.android.sdk.db.packEntityInto
import com.fenvavio.android.sdk.db.packaging.BufferSizes
import com.fenvavio.android.sdk.db.packaging.commonFieldsSize
import com.fenvavio.android.sdk.db.packaging.packCommonFields
import com.fenvavio.android.sdk.db.packaging.packEmptyCommonRecord
import com.fenvavio.android.sdk.logging.FenvaVioLogging
import com.fenvavio.android.sdk.time.TimeConverter

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Locale
import java.util.UUID

class IdentityMetadata : IdentityMetadataApi {

    /**
     * Every call uses the fixed METADATA_ID, so the metadata is always stored under that one id.
     */
    override fun collectMetadata(dao: IdentityMetadataSyncDao, data: ByteArray, seconds: Long, nanoseconds: Int) {
        try {
            val createdAt = TimeConverter.toDate(seconds, nanoseconds)
            val entity = AnalyticsMetadataEntity(
                AnalyticsMetadataEntity.METADATA_ID,
                data,
                createdAt,
            )
            dao.insertMetadata(entity)
        } catch (t: Throwable) {
            FenvaVioLogging.error("Failed to collect metadata: ${t.message}")
        }
    }

    /**
     * Each event gets a fresh random UUID as its id, and the caller's key goes into the entity
     * alongside it.
     */
    override fun collectEvent(dao: IdentityMetadataSyncDao, counterDao: MonotonicCounterSyncDao, data: ByteArray, key: String, seconds: Long, nanoseconds: Int) {
        try {
            val createdAt = TimeConverter.toDate(seconds, nanoseconds)
            val entity = AnalyticsEventEntity(
                UUID.randomUUID(),
                data,
                createdAt,
                key,
            )
            // The counter DAO is passed in so that the DAO can handle the event and the counter
            // together in collectEventAtomic.
            dao.collectEventAtomic(entity, counterDao)
            FenvaVioLogging.info("Collecting event: key=$key, dataSize=${data.size}, time=${entity.createdAt} offset=${entity.offset}")
        } catch (t: Throwable) {
            FenvaVioLogging.error("Failed to collect event (key=$key): ${t.message}")
        }
    }

    /**
     * conflictMode is passed through to the DAO unchanged; it is expected to be one of the
     * CONFLICT_* constants.
     */
    override fun saveUserProperty(dao: IdentityMetadataSyncDao, data: ByteArray, dedupKey: String?, conflictMode: Int, seconds: Long, nanoseconds: Int) {
        try {
            val createdAt = TimeConverter.toDate(seconds, nanoseconds)
            val entity = AnalyticsUserPropertyEntity(
                UUID.randomUUID(),
                data,
                createdAt,
                dedupKey,
            )
            dao.saveUserProperty(entity, conflictMode)
        } catch (t: Throwable) {
            FenvaVioLogging.error("Failed to save user property (dedupKey=$dedupKey): ${t.message}")
        }
    }

    /**
     * A missing metadata row or session still packs an empty record, so the result is empty only
     * when a read or the packing fails.
     */
    override fun metadata(dao: IdentityMetadataSyncDao): ByteArray = try {
        val metadata = dao.oneMetadata()
        val session = dao.userSession()
        val properties = dao.allUserProperties()
        packMetadata(metadata, session, properties)
    } catch (t: Throwable) {
        FenvaVioLogging.error("Metadata read failed: ${t.message}")
        byteArrayOf()
    }

    private fun packMetadata(metadata: AnalyticsMetadataEntity?, session: UserSessionEntity?, properties: List<AnalyticsUserPropertyEntity>): ByteArray {
        // The locale's display name is taken in English and encoded as UTF-8, for example "English
        // (United States)" gives 23 bytes.
        val languageBytes = Locale.getDefault().getDisplayName(Locale.ENGLISH).toByteArray()
        val propBytes = if (properties.isNotEmpty()) packEntityInto(properties) else byteArrayOf()

        // totalSize must equal exactly what is written below. A mismatch throws an overflow, and
        // metadata() catches it and returns an empty array. putInt writes 4 bytes, and
        // commonFieldsSize(0) must match what packEmptyCommonRecord writes.
        val totalSize = BufferSizes.STRING_LENGTH_FIELD_SIZE + languageBytes.size +
            commonFieldsSize(session?.data?.size ?: 0) +
            commonFieldsSize(metadata?.data?.size ?: 0) +
            propBytes.size
        val buffer = ByteBuffer.allocate(totalSize)
            .order(ByteOrder.LITTLE_ENDIAN)

        // The layout is: the length prefix, the language bytes, the session record, the metadata
        // record, then the packed properties. With the 23-byte example above, the session record
        // starts at offset 27.
        buffer.putInt(languageBytes.size)
        buffer.put(languageBytes)

        if (session != null) buffer.packCommonFields(session.id, session.data, session.createdAt) else buffer.packEmptyCommonRecord()
        if (metadata != null) buffer.packCommonFields(metadata.id, metadata.data, metadata.createdAt) else buffer.packEmptyCommonRecord()

        if (properties.isNotEmpty()) buffer.put(propBytes)

        return buffer.array()
    }

    override fun events(dao: IdentityMetadataSyncDao, limit: Int): ByteArray = try {
        // A limit of 0 or any negative value reads every event.
        val events = if (limit > 0) dao.events(limit) else dao.eventsAll()
        // With no events the result is an empty array, not an empty packed list.
        if (events.isEmpty()) byteArrayOf() else packAnalyticsEventList(events)
    } catch (t: Throwable) {
        FenvaVioLogging.error("Events read failed: ${t.message}")
        byteArrayOf()
    }

    override fun userProperties(dao: IdentityMetadataSyncDao): ByteArray = try {
        val properties = dao.allUserProperties()
        if (properties.isEmpty()) byteArrayOf() else packEntityInto(properties)
    } catch (t: Throwable) {
        FenvaVioLogging.error("User properties read failed: ${t.message}")
        byteArrayOf()
    }

    override fun eventsCount(dao: IdentityMetadataSyncDao): Int = try {
        dao.eventsCount()
    } catch (t: Throwable) {
        FenvaVioLogging.error("Events count failed: ${t.message}")
        0
    }

    override fun userPropertiesCount(dao: IdentityMetadataSyncDao): Int = try {
        dao.userPropertiesCount()
    } catch (t: Throwable) {
        FenvaVioLogging.error("User properties count failed: ${t.message}")
        0
    }

    override fun clearEvents(dao: IdentityMetadataSyncDao, keys: Set<String>?, count: Int) {
        try {
            if (!keys.isNullOrEmpty()) {
                // Keys that do not parse as UUIDs are silently dropped, so the id set can be
                // smaller than keys, or even empty.
                val ids = keys.mapNotNull { runCatching { UUID.fromString(it) }.getOrNull() }.toSet()
                dao.clearEventsByIds(ids)
            } else {
                dao.clearAllEvents()
            }
        } catch (t: Throwable) {
            FenvaVioLogging.error("Failed to clear events: ${t.message}")
        }
    }

    override fun clearUserProperties(dao: IdentityMetadataSyncDao) {
        try {
            dao.clearUserProperties()
        } catch (t: Throwable) {
            FenvaVioLogging.error("Failed to clear user properties: ${t.message}")
        }
    }

}
