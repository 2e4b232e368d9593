/*
 * Encodes ConfigStorageReason as a four-byte Int holding its ordinal plus one, so
 * PERMISSION_DENIED is 3. read indexes values() with the Int minus one, turning anything outside
 * 1..3 into a RuntimeException.
 */
package uniffi.fenvavio_sdk_foundation

import java.nio.ByteBuffer

public object FfiConverterTypeConfigStorageReason: FfiConverterRustBuffer<ConfigStorageReason> {
    override fun read(buf: ByteBuffer): ConfigStorageReason {
        return try {
            ConfigStorageReason.values()[buf.getInt() - 1]
        } catch (e: IndexOutOfBoundsException) {
            throw RuntimeException("invalid enum value, something is very wrong!!", e)
        }
    }

    override fun allocationSize(value: ConfigStorageReason) = 4UL

    override fun write(value: ConfigStorageReason, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
