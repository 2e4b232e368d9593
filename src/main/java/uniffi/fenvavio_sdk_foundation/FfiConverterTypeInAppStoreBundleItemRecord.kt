/*
 * Serializes an InAppStoreBundleItemRecord as its name string followed by its amount as a long,
 * and sums both converters' sizes for allocationSize; read must consume the fields in the order
 * write emits them.
 */
package uniffi.fenvavio_sdk_foundation

import java.nio.ByteBuffer

object FfiConverterTypeInAppStoreBundleItemRecord : FfiConverterRustBuffer<InAppStoreBundleItemRecord> {
    override fun read(buf: ByteBuffer) = InAppStoreBundleItemRecord(
        FfiConverterString.read(buf),
        FfiConverterLong.read(buf),
    )

    override fun allocationSize(value: InAppStoreBundleItemRecord) = (
            FfiConverterString.allocationSize(value.`name`) +
                    FfiConverterLong.allocationSize(value.`amount`)
            )

    override fun write(value: InAppStoreBundleItemRecord, buf: ByteBuffer) {
        FfiConverterString.write(value.`name`, buf)
        FfiConverterLong.write(value.`amount`, buf)
    }
}
