/*
 * Value hashing, equality and binary packing for progress records. Hashing and equality combine
 * the key with the SyncableEntity checks, so records of different classes can match.
 * packProgressList sizes a little-endian buffer in one pass over the list and fills it in a second
 * pass, in the same per-record order.
 */
@file:JvmName("ProgressEntityKt")

package com.fenvavio.android.sdk.db.progress

import com.fenvavio.android.sdk.db.SyncableEntity
import com.fenvavio.android.sdk.db.packSyncableExtras
import com.fenvavio.android.sdk.db.syncableExtrasSize
import com.fenvavio.android.sdk.db.valueEquals
import com.fenvavio.android.sdk.db.valueHashCode
import com.fenvavio.android.sdk.db.packaging.commonFieldsSize
import com.fenvavio.android.sdk.db.packaging.packCommonFields

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun ProgressEntity.valueHashCode(): Int {
    // The cast makes the call resolve to the SyncableEntity extension; without it this function
    // would call itself without end.
    return key.hashCode().times(31) + (this as SyncableEntity).valueHashCode()
}

fun <T : ProgressEntity> packProgressList(list: List<T>): ByteArray {
    // Each record takes its common fields, syncable extras, a 4-byte key length and the key's
    // UTF-8 bytes, so a key "ab" adds 6 bytes. An empty list gives a zero-length array.
    val packedListSize = list.fold(0) { acc: Int, record: ProgressEntity ->
        acc + commonFieldsSize(record.data.size) + syncableExtrasSize() + Int.SIZE_BYTES + record.key.toByteArray().size
    }
    // The computed size must equal what the pack calls below write, or a put throws
    // BufferOverflowException.
    val packedListBuffer = ByteBuffer.allocate(packedListSize).order(ByteOrder.LITTLE_ENDIAN);
    list.forEach { progressEntity: ProgressEntity ->
        packedListBuffer.packCommonFields(
            progressEntity.id,
            progressEntity.data,
            progressEntity.createdAt
        );
        packSyncableExtras(packedListBuffer, progressEntity)
        val keyBytes = progressEntity.key.toByteArray()
        packedListBuffer.putInt(keyBytes.size); packedListBuffer.put(keyBytes)
    }
    return packedListBuffer.array()
}

fun ProgressEntity.valueEquals(other: ProgressEntity): Boolean {
    // The cast selects the SyncableEntity overload, as in valueHashCode.
    return this.key == other.key && (this as SyncableEntity).valueEquals(other)
}
