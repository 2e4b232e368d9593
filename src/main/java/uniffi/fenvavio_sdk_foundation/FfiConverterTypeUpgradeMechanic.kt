/*
 * Encodes an UpgradeMechanic as maxLevel followed by currentLevel, both through FfiConverterLong,
 * and sizes it as the sum of the two.
 */
package uniffi.fenvavio_sdk_foundation

import java.nio.ByteBuffer

object FfiConverterTypeUpgradeMechanic : FfiConverterRustBuffer<UpgradeMechanic> {
    /**
     * maxLevel must be read before currentLevel, the same order write uses. Both are Longs, so
     * swapping them would silently exchange the values.
     */
    override fun read(buf: ByteBuffer): UpgradeMechanic {
        return UpgradeMechanic(
            maxLevel = FfiConverterLong.read(buf),
            currentLevel = FfiConverterLong.read(buf),
        )
    }

    override fun allocationSize(value: UpgradeMechanic) = (
            FfiConverterLong.allocationSize(value.maxLevel) +
                    FfiConverterLong.allocationSize(value.currentLevel)
            )

    override fun write(value: UpgradeMechanic, buf: ByteBuffer) {
        FfiConverterLong.write(value.maxLevel, buf)
        FfiConverterLong.write(value.currentLevel, buf)
    }
}
