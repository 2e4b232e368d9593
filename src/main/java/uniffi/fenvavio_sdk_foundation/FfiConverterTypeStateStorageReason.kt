/*
 * Encodes a StateStorageReason as a 4-byte integer equal to its ordinal plus one, so the first
 * constant is written as 1.
 */
package uniffi.fenvavio_sdk_foundation

import java.nio.ByteBuffer

object FfiConverterTypeStateStorageReason : FfiConverterRustBuffer<StateStorageReason> {
    override fun read(buf: ByteBuffer) = try {
        // A stored 0 gives index -1, and any value past the last constant is also out of range;
        // either raises RuntimeException.
        StateStorageReason.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: StateStorageReason) = 4UL

    override fun write(value: StateStorageReason, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
