/*
 * Saves and reads the in-app store snapshot through a Room DAO. On the way in, it turns a
 * seconds-plus-nanoseconds timestamp into a Date; on the way out, it packs the stored row into a
 * little-endian byte array. Both methods catch and log any Throwable, so callers never see an
 * exception, and a failed read looks the same as an empty store.
 */
package com.fenvavio.android.sdk.db.inappstore

import com.fenvavio.android.sdk.db.packaging.commonFieldsSize
import com.fenvavio.android.sdk.db.packaging.packCommonFields
import com.fenvavio.android.sdk.logging.FenvaVioLogging
import com.fenvavio.android.sdk.time.TimeConverter
import java.nio.ByteBuffer
import java.nio.ByteOrder

internal class InAppStore : InAppStoreApi {

    override fun save(dao: InAppStoreSyncDao, data: ByteArray, seconds: Long, nanoseconds: Int) {
        return try {
            val createdAt = TimeConverter.toDate(seconds, nanoseconds)
            // The entity takes the default fixed id, so upsert replaces the previous snapshot.
            dao.upsert(InAppStoreEntity(data = data, createdAt = createdAt))
        } catch (t: Throwable) {
            FenvaVioLogging.error("Failed to save in-app store row: ${t.message}")
        }
    }

    override fun read(dao: InAppStoreSyncDao): ByteArray {
        return try {
            dao.oneEntity()?.let { entity ->
                val buffer = ByteBuffer.allocate(commonFieldsSize(entity.data.size))
                    .order(ByteOrder.LITTLE_ENDIAN)
                buffer.packCommonFields(entity.id, entity.data, entity.createdAt)
                buffer.array()
            } ?: ByteArray(0)
        } catch (t: Throwable) {
            FenvaVioLogging.error("In-app store read failed: ${t.message}")
            ByteArray(0)
        }
    }
}
