/*
 * Converts UserPropertyOperation to and from a 4-byte integer tag in a buffer, storing the
 * constant's ordinal plus one.
 */
package uniffi.fenvavio_sdk_foundation

import java.nio.ByteBuffer

internal object FfiConverterTypeUserPropertyOperation: FfiConverterRustBuffer<UserPropertyOperation> {
    override fun read(buf: ByteBuffer) = try {
        // Tag 1 reads back as the first constant; tag 0 or a tag past the last constant fails the
        // index lookup and is rethrown as RuntimeException.
        UserPropertyOperation.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: UserPropertyOperation) = 4UL

    override fun write(value: UserPropertyOperation, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
