/*
 * Layers SyncableEntity's two Long fields on top of DbEntity's value equality, hashing and
 * packing. Each packed record holds the common fields, then syncStateVersion, then revision. A
 * record with an n-byte payload therefore takes commonFieldsSize(n) + 16 bytes. The list is sized
 * up front and written in order into one little-endian array.
 */
@file:JvmName("SyncableEntityKt")

package com.fenvavio.android.sdk.db

import com.fenvavio.android.sdk.db.packaging.commonFieldsSize
import com.fenvavio.android.sdk.db.packaging.packCommonFields
import java.nio.ByteBuffer
import java.nio.ByteOrder

// The DbEntity casts select the base-entity comparison instead of recursing into this overload.
fun SyncableEntity.valueEquals(other: SyncableEntity): Boolean =
    syncStateVersion == other.syncStateVersion && revision == other.revision &&
            (this as DbEntity).valueEquals(other)

fun SyncableEntity.valueHashCode(): Int =
    (syncStateVersion.hashCode() * 31 + revision.hashCode()) * 31 + (this as DbEntity).valueHashCode()

fun packSyncableExtras(buffer: ByteBuffer, entity: SyncableEntity) {
    buffer.putLong(entity.syncStateVersion)
    buffer.putLong(entity.revision)
}

/**
 * This must agree with packSyncableExtras, which makes two putLong calls of 8 bytes each.
 */
fun syncableExtrasSize(): Int = 2 * Long.SIZE_BYTES

fun <T : SyncableEntity> packSyncableEntityList(list: List<T>): ByteArray {
    var totalSize = 0
    for (entity in list)
        totalSize += commonFieldsSize(entity.data.size) + syncableExtrasSize()

    // Little-endian order also governs the putLong writes in packSyncableExtras.
    val buffer = ByteBuffer.allocate(totalSize).order(ByteOrder.LITTLE_ENDIAN)
    for (entity in list) {
        buffer.packCommonFields(entity.id, entity.data, entity.createdAt)
        packSyncableExtras(buffer, entity)
    }

    return buffer.array()
}
