/*
 * Maps an EconomyReason to a 1-based 4-byte int and back; an incoming value such as 0, or one
 * above the number of constants, throws a RuntimeException.
 */
package uniffi.fenvavio_sdk_foundation

import java.nio.ByteBuffer

object FfiConverterTypeEconomyReason : FfiConverterRustBuffer<EconomyReason> {
    override fun read(buf: ByteBuffer) =
        try {
            EconomyReason.values()[buf.getInt() - 1]
        } catch (e: IndexOutOfBoundsException) {
            throw RuntimeException("invalid enum value, something is very wrong!!", e)
        }

    override fun allocationSize(value: EconomyReason) = 4UL

    override fun write(value: EconomyReason, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
