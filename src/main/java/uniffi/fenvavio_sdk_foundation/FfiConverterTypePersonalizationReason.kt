/*
 * Maps PersonalizationReason to a single four-byte integer and back, using the constant's position
 * plus one as the value in the buffer.
 */
package uniffi.fenvavio_sdk_foundation

import java.nio.ByteBuffer

public object FfiConverterTypePersonalizationReason: FfiConverterRustBuffer<PersonalizationReason> {
    override fun read(buf: ByteBuffer): PersonalizationReason {
        return try {
            // Example: a stored 2 becomes values()[1], the second constant; a stored 0 gives index
            // -1 and falls into the catch.
            PersonalizationReason.values()[buf.getInt() - 1]
        } catch (e: IndexOutOfBoundsException) {
            throw RuntimeException("invalid enum value, something is very wrong!!", e)
        }
    }

    override fun allocationSize(value: PersonalizationReason): ULong {
        return 4UL
    }

    override fun write(value: PersonalizationReason, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
