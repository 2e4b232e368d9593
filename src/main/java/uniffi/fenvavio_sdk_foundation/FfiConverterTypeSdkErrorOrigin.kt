/*
 * Encodes SdkErrorOrigin as a four-byte integer holding ordinal + 1; it is the first field of an
 * SdkErrorReport and is read before the domain.
 */
package uniffi.fenvavio_sdk_foundation

import java.nio.ByteBuffer

public object FfiConverterTypeSdkErrorOrigin: FfiConverterRustBuffer<SdkErrorOrigin> {
    override fun read(buf: ByteBuffer): SdkErrorOrigin {
        return try {
            SdkErrorOrigin.values()[buf.getInt() - 1]
        } catch (e: IndexOutOfBoundsException) {
            // The out-of-range index exception is kept as the cause of the thrown
            // RuntimeException.
            throw RuntimeException("invalid enum value, something is very wrong!!", e)
        }
    }

    override fun allocationSize(value: SdkErrorOrigin): ULong {
        return 4UL
    }

    override fun write(value: SdkErrorOrigin, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
