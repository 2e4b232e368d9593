/*
 * Encodes a TournamentReason as its ordinal plus one in 4 bytes. For example, ordinal 2 is written
 * as 3 and read back as values()[2].
 */
package uniffi.fenvavio_sdk_foundation

import java.nio.ByteBuffer

object FfiConverterTypeTournamentReason : FfiConverterRustBuffer<TournamentReason> {
    override fun read(buf: ByteBuffer) = try {
        // An integer outside 1 to values().size gives a bad index, which is rethrown as
        // RuntimeException.
        TournamentReason.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: TournamentReason) = 4UL

    override fun write(value: TournamentReason, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
