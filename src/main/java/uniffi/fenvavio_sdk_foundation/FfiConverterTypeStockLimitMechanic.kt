/*
 * Encodes a StockLimitMechanic as its only field, maxStockLimit, by passing every read, size and
 * write to FfiConverterLong.
 */
package uniffi.fenvavio_sdk_foundation

import java.nio.ByteBuffer

object FfiConverterTypeStockLimitMechanic : FfiConverterRustBuffer<StockLimitMechanic> {
    override fun read(buf: ByteBuffer): StockLimitMechanic {
        return StockLimitMechanic(
            maxStockLimit = FfiConverterLong.read(buf),
        )
    }

    override fun allocationSize(value: StockLimitMechanic) = (
            FfiConverterLong.allocationSize(value.maxStockLimit)
            )

    /**
     * Writes exactly the value that read consumes, so the buffer ends up just past it.
     */
    override fun write(value: StockLimitMechanic, buf: ByteBuffer) {
        FfiConverterLong.write(value.maxStockLimit, buf)
    }
}
