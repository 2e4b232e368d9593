package uniffi.fenvavio_sdk_foundation

import java.nio.ByteBuffer

public object FfiConverterTypeSdkError : FfiConverterRustBuffer<SdkException> {
    override fun read(buf: ByteBuffer): SdkException {
        
            // Only tag 1 exists. Any other leading Int means the buffer does not hold an SdkError,
            // so reading stops with an exception.
            return when(buf.getInt()) {
            1 -> SdkException.Reported(
                FfiConverterTypeSdkErrorReport.read(buf)
                )
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    override fun allocationSize(value: SdkException): ULong {
        return when(value) {
            is SdkException.Reported -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterTypeSdkErrorReport.allocationSize(value.v1)
            )
        }
    }

    override fun write(value: SdkException, buf: ByteBuffer) {
        when(value) {
            is SdkException.Reported -> {
                // The tag goes before the payload, matching the order read consumes them.
                buf.putInt(1)
                FfiConverterTypeSdkErrorReport.write(value.v1, buf)
            }
        }.let { /* this makes the `when` an expression which will fail to compile if new variants are added */ }
    }
}
