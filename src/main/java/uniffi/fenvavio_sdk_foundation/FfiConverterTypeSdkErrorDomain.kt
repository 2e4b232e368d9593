package uniffi.fenvavio_sdk_foundation

import java.nio.ByteBuffer

public object FfiConverterTypeSdkErrorDomain: FfiConverterRustBuffer<SdkErrorDomain> {
    override fun read(buf: ByteBuffer): SdkErrorDomain {
        // Tags are fixed numbers, not ordinals, so reordering the subclasses changes nothing. Each
        // number must still match the one used in write.
        return when(buf.getInt()) {
            1 -> SdkErrorDomain.Internal(
                FfiConverterTypeInternalDetail.read(buf),
                )
            // Input carries no payload. Only its tag is present, so nothing further is read.
            2 -> SdkErrorDomain.Input
            3 -> SdkErrorDomain.Networking(
                FfiConverterTypeNetworkingDetail.read(buf),
                )
            4 -> SdkErrorDomain.Execution(
                FfiConverterTypeSdkErrorScope.read(buf),
                )
            5 -> SdkErrorDomain.Resource(
                FfiConverterTypeResourceReason.read(buf),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * Every variant costs a 4-byte tag plus its payload, and Input costs only the 4 bytes.
     */
    override fun allocationSize(value: SdkErrorDomain): ULong {
        return when(value) {
            is SdkErrorDomain.Internal -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterTypeInternalDetail.allocationSize(value.v1)
            )
            is SdkErrorDomain.Input -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
            )
            is SdkErrorDomain.Networking -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterTypeNetworkingDetail.allocationSize(value.v1)
            )
            is SdkErrorDomain.Execution -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterTypeSdkErrorScope.allocationSize(value.v1)
            )
            is SdkErrorDomain.Resource -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterTypeResourceReason.allocationSize(value.v1)
            )
        }
    }

    override fun write(value: SdkErrorDomain, buf: ByteBuffer) {
        when(value) {
            is SdkErrorDomain.Internal -> {
                // The tag goes first because read switches on it before reading the payload.
                buf.putInt(1)
                FfiConverterTypeInternalDetail.write(value.v1, buf)
                // Ending each branch with Unit gives every branch the same type, so the when works
                // as an expression.
                Unit
            }
            is SdkErrorDomain.Input -> {
                // No payload follows Input's tag, matching its 4-byte size above.
                buf.putInt(2)
                Unit
            }
            is SdkErrorDomain.Networking -> {
                buf.putInt(3)
                FfiConverterTypeNetworkingDetail.write(value.v1, buf)
                Unit
            }
            is SdkErrorDomain.Execution -> {
                buf.putInt(4)
                FfiConverterTypeSdkErrorScope.write(value.v1, buf)
                Unit
            }
            is SdkErrorDomain.Resource -> {
                buf.putInt(5)
                FfiConverterTypeResourceReason.write(value.v1, buf)
                Unit
            }
        }.let { /* this makes the `when` an expression which will fail to compile if new variants are added */ }
    }
}
