/*
 * Encodes a StackMechanic as its single maxStackAmount field, so read, allocationSize and write
 * all hand off to FfiConverterLong.
 */
package uniffi.fenvavio_sdk_foundation

import java.nio.ByteBuffer

object FfiConverterTypeStackMechanic : FfiConverterRustBuffer<StackMechanic> {
    override fun read(buf: ByteBuffer): StackMechanic {
        return StackMechanic(
            maxStackAmount = FfiConverterLong.read(buf),
        )
    }

    override fun allocationSize(value: StackMechanic) = (
            FfiConverterLong.allocationSize(value.maxStackAmount)
            )

    /**
     * Only this one value is written, and read consumes exactly the same value.
     */
    override fun write(value: StackMechanic, buf: ByteBuffer) {
        FfiConverterLong.write(value.maxStackAmount, buf)
    }
}
