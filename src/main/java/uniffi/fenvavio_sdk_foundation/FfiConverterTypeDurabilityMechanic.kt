/*
 * Serializes a DurabilityMechanic as five fields in a fixed order: three floats (maxDurability,
 * degradationRate, degradationIntervalSeconds), the degradation kind enum, and an optional
 * Unix-seconds long. read, allocationSize and write each walk that same order and hand every field
 * to its own converter, so adding or moving a field means changing all three together.
 */
package uniffi.fenvavio_sdk_foundation

import java.nio.ByteBuffer

object FfiConverterTypeDurabilityMechanic : FfiConverterRustBuffer<DurabilityMechanic> {
    /**
     * The arguments are positional, so the constructor's parameter order must match the order that
     * write emits below.
     */
    override fun read(buf: ByteBuffer) = DurabilityMechanic(
        FfiConverterFloat.read(buf),
        FfiConverterFloat.read(buf),
        FfiConverterFloat.read(buf),
        FfiConverterTypeDurabilityDegradationKind.read(buf),
        FfiConverterOptionalLong.read(buf),
    )

    override fun allocationSize(value: DurabilityMechanic) = (
            FfiConverterFloat.allocationSize(value.`maxDurability`) +
                    FfiConverterFloat.allocationSize(value.`degradationRate`) +
                    FfiConverterFloat.allocationSize(value.`degradationIntervalSeconds`) +
                    FfiConverterTypeDurabilityDegradationKind.allocationSize(value.`degradationKind`) +
                    FfiConverterOptionalLong.allocationSize(value.`degradedAtUnixSeconds`)
            )

    override fun write(value: DurabilityMechanic, buf: ByteBuffer) {
        FfiConverterFloat.write(value.`maxDurability`, buf)
        FfiConverterFloat.write(value.`degradationRate`, buf)
        FfiConverterFloat.write(value.`degradationIntervalSeconds`, buf)
        FfiConverterTypeDurabilityDegradationKind.write(value.`degradationKind`, buf)
        FfiConverterOptionalLong.write(value.`degradedAtUnixSeconds`, buf)
    }
}
