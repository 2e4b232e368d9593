/*
 * Converts an InAppStoreBundleRecord to and from a flat ByteBuffer encoding. Each of its twelve
 * fields is handed, in a fixed order, to the converter for that field's type. read rebuilds the
 * record from values decoded in sequence. write emits the same fields in the same order, and
 * allocationSize adds up their sizes so a buffer can be sized before write runs. The encoding
 * carries no field names or separators, so all three methods must keep the same field order and
 * the same converter per field.
 */
package uniffi.fenvavio_sdk_foundation

import java.nio.ByteBuffer

public object FfiConverterTypeInAppStoreBundleRecord: FfiConverterRustBuffer<InAppStoreBundleRecord> {
    override fun read(buf: ByteBuffer): InAppStoreBundleRecord {
        // The constructor arguments are positional and are decoded one after another from buf's
        // current position. Their order must match both the constructor's parameter order and the
        // order used by write. Swapping two entries of the same type, such as two strings, would
        // still decode without error but would put the values in the wrong fields.
        return InAppStoreBundleRecord(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterOptionalInt.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterOptionalInt.read(buf),
            FfiConverterOptionalInt.read(buf),
            FfiConverterOptionalInt.read(buf),
            FfiConverterOptionalInt.read(buf),
            FfiConverterString.read(buf),
            FfiConverterSequenceTypeInAppStoreBundleItemRecord.read(buf),
            FfiConverterLong.read(buf),
        )
    }

    /**
     * Returns the total number of bytes write will emit for this value. Each term comes from the
     * same converter write uses for that field, and the nested items sequence adds whatever its
     * own converter reports.
     */
    override fun allocationSize(value: InAppStoreBundleRecord) = (
            FfiConverterString.allocationSize(value.`bundleUid`) +
            FfiConverterString.allocationSize(value.`bundleKey`) +
            FfiConverterString.allocationSize(value.`bundleName`) +
            FfiConverterOptionalInt.allocationSize(value.`group`) +
            FfiConverterInt.allocationSize(value.`priority`) +
            FfiConverterOptionalInt.allocationSize(value.`purchaseLimit`) +
            FfiConverterOptionalInt.allocationSize(value.`showLimit`) +
            FfiConverterOptionalInt.allocationSize(value.`expirationSeconds`) +
            FfiConverterOptionalInt.allocationSize(value.`cooldownSeconds`) +
            FfiConverterString.allocationSize(value.`storePlatformProductId`) +
            FfiConverterSequenceTypeInAppStoreBundleItemRecord.allocationSize(value.`items`) +
            FfiConverterLong.allocationSize(value.`internalPrice`)
    )

    /**
     * Each call advances buf's position past the field it wrote. buf needs at least
     * allocationSize(value) bytes remaining, otherwise ByteBuffer throws BufferOverflowException
     * partway through the record.
     */
    override fun write(value: InAppStoreBundleRecord, buf: ByteBuffer) {
        FfiConverterString.write(value.`bundleUid`, buf)
        FfiConverterString.write(value.`bundleKey`, buf)
        FfiConverterString.write(value.`bundleName`, buf)
        FfiConverterOptionalInt.write(value.`group`, buf)
        FfiConverterInt.write(value.`priority`, buf)
        FfiConverterOptionalInt.write(value.`purchaseLimit`, buf)
        FfiConverterOptionalInt.write(value.`showLimit`, buf)
        FfiConverterOptionalInt.write(value.`expirationSeconds`, buf)
        FfiConverterOptionalInt.write(value.`cooldownSeconds`, buf)
        FfiConverterString.write(value.`storePlatformProductId`, buf)
        FfiConverterSequenceTypeInAppStoreBundleItemRecord.write(value.`items`, buf)
        FfiConverterLong.write(value.`internalPrice`, buf)
    }
}
