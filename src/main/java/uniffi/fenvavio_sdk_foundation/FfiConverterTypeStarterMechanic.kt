/*
 * Encodes a StarterMechanic as amount followed by isApplied, using the Long and then the Boolean
 * converter, and sizes it as the sum of the two.
 */
package uniffi.fenvavio_sdk_foundation

import java.nio.ByteBuffer

object FfiConverterTypeStarterMechanic : FfiConverterRustBuffer<StarterMechanic> {
    /**
     * The order must match write: amount comes before isApplied because both are read in sequence
     * from one advancing buffer position.
     */
    override fun read(buf: ByteBuffer): StarterMechanic {
        return StarterMechanic(
            amount = FfiConverterLong.read(buf),
            isApplied = FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: StarterMechanic) = (
            FfiConverterLong.allocationSize(value.amount) +
                    FfiConverterBoolean.allocationSize(value.isApplied)
            )

    override fun write(value: StarterMechanic, buf: ByteBuffer) {
        FfiConverterLong.write(value.amount, buf)
        FfiConverterBoolean.write(value.isApplied, buf)
    }
}
