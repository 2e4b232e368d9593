/*
 * Converts ResourceReason to and from a four-byte integer equal to ordinal + 1; SdkErrorDomain's
 * Resource variant writes it right after its own tag 5.
 */
package uniffi.fenvavio_sdk_foundation

import java.nio.ByteBuffer

public object FfiConverterTypeResourceReason: FfiConverterRustBuffer<ResourceReason> {
    override fun read(buf: ByteBuffer): ResourceReason {
        return try {
            // Only the values from 1 up to the number of constants map to a constant.
            ResourceReason.values()[buf.getInt() - 1]
        } catch (e: IndexOutOfBoundsException) {
            throw RuntimeException("invalid enum value, something is very wrong!!", e)
        }
    }

    override fun allocationSize(value: ResourceReason): ULong {
        return 4UL
    }

    override fun write(value: ResourceReason, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
