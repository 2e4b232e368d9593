/*
 * Serializes ItemMechanic values as a 4-byte variant tag from 1 to 7, followed by that variant's
 * fields. Every variant starts with the same three fields (name as a string, externalProcessing as
 * a boolean, processingOrder as an int) and ends with a data payload whose converter depends on
 * the variant. read dispatches on the tag, allocationSize adds the tag size to the field sizes,
 * and write emits the tag and then the fields. Tag numbers and field order must stay identical
 * across all three methods, or a value written here will decode as a different variant or with
 * shifted fields.
 */
package uniffi.fenvavio_sdk_foundation

import java.nio.ByteBuffer

public object FfiConverterTypeItemMechanic: FfiConverterRustBuffer<ItemMechanic> {
    override fun read(buf: ByteBuffer): ItemMechanic {
        // The tag is consumed first, so buf must be positioned at the start of an encoded
        // ItemMechanic. For example, tag 3 selects Stack, which then reads a string, a boolean, an
        // int and a stack payload in that order. Tags outside 1 to 7, such as 0 or 8, reach the
        // else branch and throw after the 4 tag bytes have already been consumed.
        return when(buf.getInt()) {
            // The four reads run in argument order, matching the order in which write emits name,
            // externalProcessing, processingOrder and data.
            1 -> ItemMechanic.Starter(
                FfiConverterString.read(buf),
                FfiConverterBoolean.read(buf),
                FfiConverterInt.read(buf),
                FfiConverterTypeStarterMechanic.read(buf),
                )
            2 -> ItemMechanic.Refill(
                FfiConverterString.read(buf),
                FfiConverterBoolean.read(buf),
                FfiConverterInt.read(buf),
                FfiConverterTypeRefillMechanic.read(buf),
                )
            3 -> ItemMechanic.Stack(
                FfiConverterString.read(buf),
                FfiConverterBoolean.read(buf),
                FfiConverterInt.read(buf),
                FfiConverterTypeStackMechanic.read(buf),
                )
            4 -> ItemMechanic.Durability(
                FfiConverterString.read(buf),
                FfiConverterBoolean.read(buf),
                FfiConverterInt.read(buf),
                FfiConverterTypeDurabilityMechanic.read(buf),
                )
            5 -> ItemMechanic.Upgrade(
                FfiConverterString.read(buf),
                FfiConverterBoolean.read(buf),
                FfiConverterInt.read(buf),
                FfiConverterTypeUpgradeMechanic.read(buf),
                )
            6 -> ItemMechanic.StockLimit(
                FfiConverterString.read(buf),
                FfiConverterBoolean.read(buf),
                FfiConverterInt.read(buf),
                FfiConverterTypeStockLimitMechanic.read(buf),
                )
            // Tag 7 is the highest tag read accepts and must stay paired with putInt(7) in write's
            // Custom branch.
            7 -> ItemMechanic.Custom(
                FfiConverterString.read(buf),
                FfiConverterBoolean.read(buf),
                FfiConverterInt.read(buf),
                FfiConverterTypeCustomMechanic.read(buf),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * This when has no else branch, so the compiler requires it to cover every ItemMechanic
     * subtype, and a new subtype will not compile here until it is handled. read, by contrast,
     * needs an explicit new tag branch. Each result must equal the bytes write emits for the same
     * value, since an undercount leaves a buffer sized from it too small for write.
     */
    override fun allocationSize(value: ItemMechanic) = when(value) {
        is ItemMechanic.Starter -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterString.allocationSize(value.`name`)
            + FfiConverterBoolean.allocationSize(value.`externalProcessing`)
            + FfiConverterInt.allocationSize(value.`processingOrder`)
            + FfiConverterTypeStarterMechanic.allocationSize(value.`data`)
        )
        is ItemMechanic.Refill -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterString.allocationSize(value.`name`)
            + FfiConverterBoolean.allocationSize(value.`externalProcessing`)
            + FfiConverterInt.allocationSize(value.`processingOrder`)
            + FfiConverterTypeRefillMechanic.allocationSize(value.`data`)
        )
        is ItemMechanic.Stack -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterString.allocationSize(value.`name`)
            + FfiConverterBoolean.allocationSize(value.`externalProcessing`)
            + FfiConverterInt.allocationSize(value.`processingOrder`)
            + FfiConverterTypeStackMechanic.allocationSize(value.`data`)
        )
        is ItemMechanic.Durability -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterString.allocationSize(value.`name`)
            + FfiConverterBoolean.allocationSize(value.`externalProcessing`)
            + FfiConverterInt.allocationSize(value.`processingOrder`)
            + FfiConverterTypeDurabilityMechanic.allocationSize(value.`data`)
        )
        is ItemMechanic.Upgrade -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterString.allocationSize(value.`name`)
            + FfiConverterBoolean.allocationSize(value.`externalProcessing`)
            + FfiConverterInt.allocationSize(value.`processingOrder`)
            + FfiConverterTypeUpgradeMechanic.allocationSize(value.`data`)
        )
        is ItemMechanic.StockLimit -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterString.allocationSize(value.`name`)
            + FfiConverterBoolean.allocationSize(value.`externalProcessing`)
            + FfiConverterInt.allocationSize(value.`processingOrder`)
            + FfiConverterTypeStockLimitMechanic.allocationSize(value.`data`)
        )
        is ItemMechanic.Custom -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterString.allocationSize(value.`name`)
            + FfiConverterBoolean.allocationSize(value.`externalProcessing`)
            + FfiConverterInt.allocationSize(value.`processingOrder`)
            + FfiConverterTypeCustomMechanic.allocationSize(value.`data`)
        )
    }

    /**
     * Tags written here mirror read's branches: Starter 1, Refill 2, Stack 3, Durability 4,
     * Upgrade 5, StockLimit 6, Custom 7.
     */
    override fun write(value: ItemMechanic, buf: ByteBuffer) {
        when(value) {
            is ItemMechanic.Starter -> {
                // The tag must come before the fields because read uses it to choose which payload
                // decoder to apply after the three shared fields.
                buf.putInt(1)
                FfiConverterString.write(value.`name`, buf)
                FfiConverterBoolean.write(value.`externalProcessing`, buf)
                FfiConverterInt.write(value.`processingOrder`, buf)
                FfiConverterTypeStarterMechanic.write(value.`data`, buf)
                Unit
            }
            is ItemMechanic.Refill -> {
                buf.putInt(2)
                FfiConverterString.write(value.`name`, buf)
                FfiConverterBoolean.write(value.`externalProcessing`, buf)
                FfiConverterInt.write(value.`processingOrder`, buf)
                FfiConverterTypeRefillMechanic.write(value.`data`, buf)
                Unit
            }
            is ItemMechanic.Stack -> {
                buf.putInt(3)
                FfiConverterString.write(value.`name`, buf)
                FfiConverterBoolean.write(value.`externalProcessing`, buf)
                FfiConverterInt.write(value.`processingOrder`, buf)
                FfiConverterTypeStackMechanic.write(value.`data`, buf)
                Unit
            }
            is ItemMechanic.Durability -> {
                buf.putInt(4)
                FfiConverterString.write(value.`name`, buf)
                FfiConverterBoolean.write(value.`externalProcessing`, buf)
                FfiConverterInt.write(value.`processingOrder`, buf)
                FfiConverterTypeDurabilityMechanic.write(value.`data`, buf)
                Unit
            }
            is ItemMechanic.Upgrade -> {
                // Upgrade's payload is written by FfiConverterTypeUpgradeMechanic, the same
                // converter read uses under tag 5.
                buf.putInt(5)
                FfiConverterString.write(value.`name`, buf)
                FfiConverterBoolean.write(value.`externalProcessing`, buf)
                FfiConverterInt.write(value.`processingOrder`, buf)
                FfiConverterTypeUpgradeMechanic.write(value.`data`, buf)
                Unit
            }
            is ItemMechanic.StockLimit -> {
                buf.putInt(6)
                FfiConverterString.write(value.`name`, buf)
                FfiConverterBoolean.write(value.`externalProcessing`, buf)
                FfiConverterInt.write(value.`processingOrder`, buf)
                FfiConverterTypeStockLimitMechanic.write(value.`data`, buf)
                Unit
            }
            is ItemMechanic.Custom -> {
                // Custom is written last in this when and uses tag 7. Its data goes through
                // FfiConverterTypeCustomMechanic, and the bytes remaining in buf must cover
                // allocationSize for this variant.
                buf.putInt(7)
                FfiConverterString.write(value.`name`, buf)
                FfiConverterBoolean.write(value.`externalProcessing`, buf)
                FfiConverterInt.write(value.`processingOrder`, buf)
                FfiConverterTypeCustomMechanic.write(value.`data`, buf)
                Unit
            }
        }
    }
}
