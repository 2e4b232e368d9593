/*
 * Encodes an SdkErrorReport as its origin followed by its domain; FfiConverterTypeSdkError writes
 * this after the tag 1 of its Reported variant.
 */
package uniffi.fenvavio_sdk_foundation

import java.nio.ByteBuffer

public object FfiConverterTypeSdkErrorReport: FfiConverterRustBuffer<SdkErrorReport> {
    override fun read(buf: ByteBuffer): SdkErrorReport {
        return SdkErrorReport(
            origin = FfiConverterTypeSdkErrorOrigin.read(buf),
            domain = FfiConverterTypeSdkErrorDomain.read(buf),
        )
    }

    /**
     * Origin takes four bytes; domain takes a four-byte tag plus its variant's payload, so a
     * report takes at least eight bytes (Input has no payload).
     */
    override fun allocationSize(value: SdkErrorReport): ULong =
            FfiConverterTypeSdkErrorOrigin.allocationSize(value.origin) +
            FfiConverterTypeSdkErrorDomain.allocationSize(value.domain)

    override fun write(value: SdkErrorReport, buf: ByteBuffer) {
            // This must stay before the domain, in the same order as read.
            FfiConverterTypeSdkErrorOrigin.write(value.origin, buf)
            FfiConverterTypeSdkErrorDomain.write(value.domain, buf)
    }
}
