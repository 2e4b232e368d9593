/*
 * Encodes an IapValidationStatus as its ordinal plus one in a 4-byte int, so ordinal 2 becomes 3,
 * and decodes it by indexing values() with the int minus one.
 */
package uniffi.fenvavio_sdk_foundation

import java.nio.ByteBuffer

object FfiConverterTypeIapValidationStatus : FfiConverterRustBuffer<IapValidationStatus> {
    override fun read(buf: ByteBuffer) =
        try {
            IapValidationStatus.values()[buf.getInt() - 1]
        } catch (e: IndexOutOfBoundsException) {
            throw RuntimeException("invalid enum value, something is very wrong!!", e)
        }

    override fun allocationSize(value: IapValidationStatus) = 4UL

    override fun write(value: IapValidationStatus, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
