/*
 * Encodes an InternalDetail entry as a 4-byte Int equal to its ordinal plus one, so the first
 * entry is 1, and decodes by reversing that mapping.
 */
package uniffi.fenvavio_sdk_foundation

import java.nio.ByteBuffer

public object FfiConverterTypeInternalDetail: FfiConverterRustBuffer<InternalDetail> {
    override fun read(buf: ByteBuffer): InternalDetail {
        return try {
            // A wire value of 0, a negative value or one above the entry count gives an
            // out-of-range array index.
            InternalDetail.values()[buf.getInt() - 1]
        } catch (e: IndexOutOfBoundsException) {
            throw RuntimeException("invalid enum value, something is very wrong!!", e)
        }
    }

    override fun allocationSize(value: InternalDetail) = 4UL

    override fun write(value: InternalDetail, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
