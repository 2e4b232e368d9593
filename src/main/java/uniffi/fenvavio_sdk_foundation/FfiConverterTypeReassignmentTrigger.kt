/*
 * Reads and writes ReassignmentTrigger as a four-byte integer equal to its ordinal plus one, so
 * reading a value written here returns the same constant.
 */
package uniffi.fenvavio_sdk_foundation

import java.nio.ByteBuffer

public object FfiConverterTypeReassignmentTrigger: FfiConverterRustBuffer<ReassignmentTrigger> {
    override fun read(buf: ByteBuffer): ReassignmentTrigger {
        return try {
            ReassignmentTrigger.values()[buf.getInt() - 1]
        } catch (e: IndexOutOfBoundsException) {
            throw RuntimeException("invalid enum value, something is very wrong!!", e)
        }
    }

    override fun allocationSize(value: ReassignmentTrigger): ULong {
        // Fixed size: every constant takes the four bytes of putInt.
        return 4UL
    }

    override fun write(value: ReassignmentTrigger, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
