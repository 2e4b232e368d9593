/*
 * Converts a CustomMechanic to and from a byte buffer as two strings, configJson then stateJson,
 * and sizes it by summing both string sizes; read and write must keep that same order.
 */
package uniffi.fenvavio_sdk_foundation

import java.nio.ByteBuffer

object FfiConverterTypeCustomMechanic : FfiConverterRustBuffer<CustomMechanic> {
    override fun read(buf: ByteBuffer) = CustomMechanic(
        FfiConverterString.read(buf),
        FfiConverterString.read(buf),
    )

    override fun allocationSize(value: CustomMechanic) = (
            FfiConverterString.allocationSize(value.`configJson`) +
                    FfiConverterString.allocationSize(value.`stateJson`)
            )

    override fun write(value: CustomMechanic, buf: ByteBuffer) {
        FfiConverterString.write(value.`configJson`, buf)
        FfiConverterString.write(value.`stateJson`, buf)
    }
}
