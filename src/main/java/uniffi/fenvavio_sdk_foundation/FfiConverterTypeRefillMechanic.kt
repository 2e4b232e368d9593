/*
 * Serializes a RefillMechanic as three fields in a fixed order: refillAmount and
 * refillIntervalSeconds as longs, then the optional refilledAtUnixSeconds. read, write and
 * allocationSize must keep this one order, since the buffer holds no field names.
 */
package uniffi.fenvavio_sdk_foundation

import java.nio.ByteBuffer

public object FfiConverterTypeRefillMechanic: FfiConverterRustBuffer<RefillMechanic> {
    override fun read(buf: ByteBuffer): RefillMechanic {
        return RefillMechanic(
            refillAmount = FfiConverterLong.read(buf),
            refillIntervalSeconds = FfiConverterLong.read(buf),
            refilledAtUnixSeconds = FfiConverterOptionalLong.read(buf),
        )
    }

    /**
     * The sum of the three field sizes, so the space reserved before write matches what write
     * puts.
     */
    override fun allocationSize(value: RefillMechanic): ULong =
            FfiConverterLong.allocationSize(value.refillAmount) +
            FfiConverterLong.allocationSize(value.refillIntervalSeconds) +
            FfiConverterOptionalLong.allocationSize(value.refilledAtUnixSeconds)

    override fun write(value: RefillMechanic, buf: ByteBuffer) {
            FfiConverterLong.write(value.refillAmount, buf)
            FfiConverterLong.write(value.refillIntervalSeconds, buf)
            FfiConverterOptionalLong.write(value.refilledAtUnixSeconds, buf)
    }
}
