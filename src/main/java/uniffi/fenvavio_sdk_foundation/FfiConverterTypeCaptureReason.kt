/*
 * Encodes CaptureReason as a four-byte Int holding its ordinal plus one, so UNSPECIFIED is 1 and
 * EVENT_LOCKED is 2. read subtracts one, so any other Int raises a RuntimeException.
 */
package uniffi.fenvavio_sdk_foundation

import java.nio.ByteBuffer

public object FfiConverterTypeCaptureReason: FfiConverterRustBuffer<CaptureReason> {
    override fun read(buf: ByteBuffer): CaptureReason {
        return try {
            CaptureReason.values()[buf.getInt() - 1]
        } catch (e: IndexOutOfBoundsException) {
            throw RuntimeException("invalid enum value, something is very wrong!!", e)
        }
    }

    override fun allocationSize(value: CaptureReason) = 4UL

    override fun write(value: CaptureReason, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
