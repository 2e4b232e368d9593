/*
 * Encodes a UserBalance as its version through FfiConverterLong followed by its items through the
 * BalanceItem sequence converter, and sizes it as the sum of the two parts.
 */
package uniffi.fenvavio_sdk_foundation

import java.nio.ByteBuffer

object FfiConverterTypeUserBalance : FfiConverterRustBuffer<UserBalance> {
    /**
     * version is read first, so the sequence converter starts right after it. write keeps the same
     * order.
     */
    override fun read(buf: ByteBuffer): UserBalance {
        return UserBalance(
            version = FfiConverterLong.read(buf),
            items = FfiConverterSequenceTypeBalanceItem.read(buf),
        )
    }

    override fun allocationSize(value: UserBalance) = (
            FfiConverterLong.allocationSize(value.version) +
                    FfiConverterSequenceTypeBalanceItem.allocationSize(value.items)
            )

    override fun write(value: UserBalance, buf: ByteBuffer) {
        FfiConverterLong.write(value.version, buf)
        FfiConverterSequenceTypeBalanceItem.write(value.items, buf)
    }
}
