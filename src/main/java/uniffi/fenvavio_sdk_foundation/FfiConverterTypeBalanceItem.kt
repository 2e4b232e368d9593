/*
 * Serializes BalanceItem as name followed by amount. read, write and allocationSize must keep that
 * field order and the same two converters, or the bytes would land in the wrong fields.
 */
package uniffi.fenvavio_sdk_foundation

import java.nio.ByteBuffer

public object FfiConverterTypeBalanceItem: FfiConverterRustBuffer<BalanceItem> {
    override fun read(buf: ByteBuffer): BalanceItem {
        return BalanceItem(
            FfiConverterString.read(buf),
            FfiConverterLong.read(buf),
        )
    }

    override fun allocationSize(value: BalanceItem) = (
            FfiConverterString.allocationSize(value.`name`) +
            FfiConverterLong.allocationSize(value.`amount`)
    )

    override fun write(value: BalanceItem, buf: ByteBuffer) {
        FfiConverterString.write(value.`name`, buf)
        FfiConverterLong.write(value.`amount`, buf)
    }
}
