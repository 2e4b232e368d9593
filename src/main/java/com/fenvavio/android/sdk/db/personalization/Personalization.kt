/*
 * Implements PersonalizationApi on top of a DAO passed in with each call. A save turns seconds and
 * nanoseconds into a Date with TimeConverter, wraps the bytes in an entity and upserts it. A read
 * packs every stored row with packEntityInto. Any Throwable is caught and logged, so a failed save
 * returns silently and a failed read returns an empty array.
 */
package com.fenvavio.android.sdk.db.personalization

import com.fenvavio.android.sdk.db.packEntityInto
import com.fenvavio.android.sdk.logging.FenvaVioLogging
import com.fenvavio.android.sdk.time.TimeConverter

internal class Personalization: PersonalizationApi {
    override fun saveLinkedConfig(dao: PersonalizationSyncDao, data: ByteArray, key: String, seconds: Long, nanoseconds: Int) {
        try {
            // The conversion runs inside the try, so a bad timestamp is logged instead of thrown
            // to the caller.
            val date = TimeConverter.toDate(seconds, nanoseconds)
            val entity = LinkedConfigEntity(key = key, data = data, createdAt = date)
            dao.upsertLinkedConfig(entity)
        } catch (t: Throwable) {
            FenvaVioLogging.error("Failed to save linked config (key=$key): ${t.message}")
        }
    }

    override fun readLinkedConfigs(dao: PersonalizationSyncDao): ByteArray {
        return try {
            packEntityInto(dao.allLinkedConfigs())
        } catch (t: Throwable) {
            FenvaVioLogging.error("Linked configs read failed: ${t.message}")
            ByteArray(0)
        }
    }

    override fun saveFeatureFlagVariation(dao: PersonalizationSyncDao, data: ByteArray, key: String, seconds: Long, nanoseconds: Int) {
        try {
            val date = TimeConverter.toDate(seconds, nanoseconds)
            val entity = FeatureFlagVariationEntity(key = key, data = data, createdAt = date)
            dao.upsertFeatureFlagVariation(entity)
        } catch (t: Throwable) {
            FenvaVioLogging.error("Failed to save feature flag variation (key=$key): ${t.message}")
        }
    }

    override fun readFeatureFlagVariations(dao: PersonalizationSyncDao): ByteArray {
        return try {
            // Every row is read at once with no filter, so the packed result covers all saved
            // keys.
            packEntityInto(dao.allFeatureFlagVariations())
        } catch (t: Throwable) {
            FenvaVioLogging.error("Feature flag variations read failed: ${t.message}")
            ByteArray(0)
        }
    }
}
