/*
 * Encodes a NetworkingDetail entry as a 4-byte Int equal to its ordinal plus one, and decodes by
 * subtracting one to index the entries.
 */
package uniffi.fenvavio_sdk_foundation

import java.nio.ByteBuffer

public object FfiConverterTypeNetworkingDetail: FfiConverterRustBuffer<NetworkingDetail> {
    override fun read(buf: ByteBuffer): NetworkingDetail {
        return try {
            // Wire value 0, negatives or values above the entry count index outside the array and
            // are rethrown below.
            NetworkingDetail.values()[buf.getInt() - 1]
        } catch (e: IndexOutOfBoundsException) {
            throw RuntimeException("invalid enum value, something is very wrong!!", e)
        }
    }

    override fun allocationSize(value: NetworkingDetail) = 4UL

    override fun write(value: NetworkingDetail, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
