/*
 * Serializes an EconomyItem as name and category strings, an EconomyItemKind, two booleans, a list
 * of tag strings and a raw byte array of custom properties. read, allocationSize and write visit
 * the fields in that same order, each through its own converter, and only that order ties a span
 * of bytes to a field.
 */
package uniffi.fenvavio_sdk_foundation

import java.nio.ByteBuffer

object FfiConverterTypeEconomyItem : FfiConverterRustBuffer<EconomyItem> {
    override fun read(buf: ByteBuffer) = EconomyItem(
        FfiConverterString.read(buf),
        FfiConverterString.read(buf),
        FfiConverterTypeEconomyItemKind.read(buf),
        FfiConverterBoolean.read(buf),
        FfiConverterBoolean.read(buf),
        FfiConverterSequenceString.read(buf),
        FfiConverterByteArray.read(buf),
    )

    override fun allocationSize(value: EconomyItem) = (
            FfiConverterString.allocationSize(value.`name`) +
                    FfiConverterString.allocationSize(value.`category`) +
                    FfiConverterTypeEconomyItemKind.allocationSize(value.`kind`) +
                    FfiConverterBoolean.allocationSize(value.`isConsumable`) +
                    FfiConverterBoolean.allocationSize(value.`implicit`) +
                    FfiConverterSequenceString.allocationSize(value.`tags`) +
                    FfiConverterByteArray.allocationSize(value.`customProperties`)
            )

    override fun write(value: EconomyItem, buf: ByteBuffer) {
        FfiConverterString.write(value.`name`, buf)
        FfiConverterString.write(value.`category`, buf)
        FfiConverterTypeEconomyItemKind.write(value.`kind`, buf)
        FfiConverterBoolean.write(value.`isConsumable`, buf)
        FfiConverterBoolean.write(value.`implicit`, buf)
        FfiConverterSequenceString.write(value.`tags`, buf)
        FfiConverterByteArray.write(value.`customProperties`, buf)
    }
}
