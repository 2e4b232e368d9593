/*
 * Writes a record into a ByteBuffer as a 16-byte UUID, a 4-byte data length, the data bytes and an
 * 8-byte timestamp. The empty form writes zeros in the same fixed fields. commonFieldsSize gives
 * the bytes one record needs, for example 28 + 10 = 38 for 10 data bytes.
 */
package com.fenvavio.android.sdk.db.packaging

import com.fenvavio.android.sdk.db.converters.GenericDatabaseConvertors
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Date
import java.util.UUID

internal fun ByteBuffer.packCommonFields(id: UUID, data: ByteArray, createdAt: Date) {
    val converters = GenericDatabaseConvertors()

    // Pack UUID (16 bytes = 2 longs)
    ByteBuffer.allocate(BufferSizes.UUID_SIZE).order(ByteOrder.BIG_ENDIAN).apply {
        putLong(id.mostSignificantBits)
        putLong(id.leastSignificantBits)
    }.also { this.put(it.array()) }

    // Pack data length + data
    this.putInt(data.size)
    this.put(data)

    // Pack timestamp
    this.putLong(converters.dateToTimestamp(createdAt) ?: 0L)
}

internal fun ByteBuffer.packEmptyCommonRecord() {
    ByteBuffer.allocate(BufferSizes.UUID_SIZE).order(ByteOrder.BIG_ENDIAN).apply {
        putLong(0L) // UUID MSB
        putLong(0L) // UUID LSB
    }.also { this.put(it.array()) }
    this.putInt(0) // Empty data length
    this.putLong(0L) // Empty timestamp
}

internal fun commonFieldsSize(dataSize: Int) =
    BufferSizes.UUID_SIZE + BufferSizes.INT_SIZE + dataSize + BufferSizes.TIMESTAMP_SIZE
