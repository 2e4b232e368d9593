/*
 * Converts NotificationReason to and from one four-byte integer numbered from 1: write stores
 * ordinal + 1 and read subtracts 1 before indexing values(), so the first constant travels as 1.
 */
package uniffi.fenvavio_sdk_foundation

import java.nio.ByteBuffer

public object FfiConverterTypeNotificationReason: FfiConverterRustBuffer<NotificationReason> {
    override fun read(buf: ByteBuffer): NotificationReason {
        return try {
            NotificationReason.values()[buf.getInt() - 1]
        } catch (e: IndexOutOfBoundsException) {
            // Hit by 0, by negatives or by numbers past the last constant.
            throw RuntimeException("invalid enum value, something is very wrong!!", e)
        }
    }

    override fun allocationSize(value: NotificationReason): ULong {
        return 4UL
    }

    override fun write(value: NotificationReason, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
