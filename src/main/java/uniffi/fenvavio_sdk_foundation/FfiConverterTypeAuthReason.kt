/*
 * Encodes AuthReason as a four-byte Int holding its ordinal plus one, so SESSION_NOT_FOUND is 4.
 * read subtracts one, and any value outside 1..4 becomes a RuntimeException.
 */
package uniffi.fenvavio_sdk_foundation

import java.nio.ByteBuffer

public object FfiConverterTypeAuthReason: FfiConverterRustBuffer<AuthReason> {
    override fun read(buf: ByteBuffer): AuthReason {
        return try {
            AuthReason.values()[buf.getInt() - 1]
        } catch (e: IndexOutOfBoundsException) {
            throw RuntimeException("invalid enum value, something is very wrong!!", e)
        }
    }

    override fun allocationSize(value: AuthReason) = 4UL

    override fun write(value: AuthReason, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
