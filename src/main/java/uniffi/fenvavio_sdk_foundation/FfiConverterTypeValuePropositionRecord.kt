/*
 * Encodes a ValuePropositionRecord as its place name followed by its bundle list and decodes it in
 * the same order. Each bundle is handled by the bundle-sequence converter.
 */
package uniffi.fenvavio_sdk_foundation

import java.nio.ByteBuffer

internal object FfiConverterTypeValuePropositionRecord: FfiConverterRustBuffer<ValuePropositionRecord> {
    override fun read(buf: ByteBuffer): ValuePropositionRecord {
        return ValuePropositionRecord(
            FfiConverterString.read(buf),
            FfiConverterSequenceTypeInAppStoreBundleRecord.read(buf),
        )
    }

    /**
     * The size is the string's encoded size plus the whole encoded bundle sequence, so it grows
     * with every bundle.
     */
    override fun allocationSize(value: ValuePropositionRecord) =
        (
            FfiConverterString.allocationSize(value.placeName) +
            FfiConverterSequenceTypeInAppStoreBundleRecord.allocationSize(value.bundles)
        )

    override fun write(value: ValuePropositionRecord, buf: ByteBuffer) {
        FfiConverterString.write(value.placeName, buf)
        FfiConverterSequenceTypeInAppStoreBundleRecord.write(value.bundles, buf)
    }
}
