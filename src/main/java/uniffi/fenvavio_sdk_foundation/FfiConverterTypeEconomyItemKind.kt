/*
 * Writes an EconomyItemKind as a 4-byte int equal to its ordinal plus one, matching the 4 bytes
 * that allocationSize reports, and reads it back by subtracting one.
 */
package uniffi.fenvavio_sdk_foundation

import java.nio.ByteBuffer

object FfiConverterTypeEconomyItemKind : FfiConverterRustBuffer<EconomyItemKind> {
    override fun read(buf: ByteBuffer) =
        try {
            EconomyItemKind.values()[buf.getInt() - 1]
        } catch (e: IndexOutOfBoundsException) {
            throw RuntimeException("invalid enum value, something is very wrong!!", e)
        }

    override fun allocationSize(value: EconomyItemKind) = 4UL

    override fun write(value: EconomyItemKind, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
