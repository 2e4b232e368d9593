/*
 * Encodes a DurabilityDegradationKind as a 4-byte int holding its ordinal plus one, and decodes it
 * by indexing values() with that int minus one.
 */
package uniffi.fenvavio_sdk_foundation

import java.nio.ByteBuffer

object FfiConverterTypeDurabilityDegradationKind : FfiConverterRustBuffer<DurabilityDegradationKind> {
    override fun read(buf: ByteBuffer) =
        try {
            // A stored 0 gives index -1, which fails and is rethrown as a RuntimeException.
            DurabilityDegradationKind.values()[buf.getInt() - 1]
        } catch (e: IndexOutOfBoundsException) {
            throw RuntimeException("invalid enum value, something is very wrong!!", e)
        }

    override fun allocationSize(value: DurabilityDegradationKind) = 4UL

    override fun write(value: DurabilityDegradationKind, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
