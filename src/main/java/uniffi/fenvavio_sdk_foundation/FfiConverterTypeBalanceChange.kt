/*
 * Serializes BalanceChange as itemName then delta, using FfiConverterString and FfiConverterLong.
 * read must take the fields in the same order write puts them, and allocationSize is the sum of
 * the two sizes.
 */
package uniffi.fenvavio_sdk_foundation

import java.nio.ByteBuffer

public object FfiConverterTypeBalanceChange: FfiConverterRustBuffer<BalanceChange> {
    override fun read(buf: ByteBuffer): BalanceChange {
        return BalanceChange(
            FfiConverterString.read(buf),
            FfiConverterLong.read(buf),
        )
    }

    override fun allocationSize(value: BalanceChange) = (
            FfiConverterString.allocationSize(value.`itemName`) +
            FfiConverterLong.allocationSize(value.`delta`)
    )

    override fun write(value: BalanceChange, buf: ByteBuffer) {
        FfiConverterString.write(value.`itemName`, buf)
        FfiConverterLong.write(value.`delta`, buf)
    }
}
