/*
 * Encodes AccountReason as a four-byte Int holding its ordinal plus one, so VALIDATION_ERROR is 4.
 * read reverses this, and 0, a negative Int or anything above 7 becomes a RuntimeException.
 */
package uniffi.fenvavio_sdk_foundation

import java.nio.ByteBuffer

public object FfiConverterTypeAccountReason: FfiConverterRustBuffer<AccountReason> {
    override fun read(buf: ByteBuffer): AccountReason {
        return try {
            AccountReason.values()[buf.getInt() - 1]
        } catch (e: IndexOutOfBoundsException) {
            throw RuntimeException("invalid enum value, something is very wrong!!", e)
        }
    }

    override fun allocationSize(value: AccountReason) = 4UL

    override fun write(value: AccountReason, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
