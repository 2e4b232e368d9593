/*
 * Reads and writes each SdkErrorScope case in a ByteBuffer as a 4-byte integer tag from 1 to 10.
 * Every case except Unspecified puts its single reason value right after the tag, and that value
 * is handled by the reason's own converter. The three methods must agree. The tags that write
 * emits are the ones read maps back. allocationSize must count exactly the bytes write puts out,
 * so a buffer sized from it is neither overrun nor left short. A new case needs a matching branch
 * in all three methods.
 */
package uniffi.fenvavio_sdk_foundation

import java.nio.ByteBuffer

object FfiConverterTypeSdkErrorScope : FfiConverterRustBuffer<SdkErrorScope>{
    override fun read(buf: ByteBuffer): SdkErrorScope {
        // The tag is consumed first, which leaves the position at the payload for the chosen
        // reason converter to read from the same buffer. For example, tag 3 is followed by an
        // EconomyReason. Any other tag, including 0 or a negative number, raises RuntimeException
        // after the tag has been consumed.
        return when(buf.getInt()) {
            1 -> SdkErrorScope.Unspecified
            2 -> SdkErrorScope.StateStorage(FfiConverterTypeStateStorageReason.read(buf))
            3 -> SdkErrorScope.Economy(FfiConverterTypeEconomyReason.read(buf))
            4 -> SdkErrorScope.Personalization(FfiConverterTypePersonalizationReason.read(buf))
            5 -> SdkErrorScope.Tournament(FfiConverterTypeTournamentReason.read(buf))
            6 -> SdkErrorScope.Account(FfiConverterTypeAccountReason.read(buf))
            7 -> SdkErrorScope.Auth(FfiConverterTypeAuthReason.read(buf))
            8 -> SdkErrorScope.ConfigStorage(FfiConverterTypeConfigStorageReason.read(buf))
            9 -> SdkErrorScope.Notification(FfiConverterTypeNotificationReason.read(buf))
            10 -> SdkErrorScope.Capture(FfiConverterTypeCaptureReason.read(buf))
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * The result is 4 bytes for the tag plus the payload's own size, and Unspecified has no
     * payload. For example, StateStorage gives 4 + 4 = 8, because
     * FfiConverterTypeStateStorageReason.allocationSize always returns 4.
     */
    override fun allocationSize(value: SdkErrorScope): ULong {
        return when(value) {
            is SdkErrorScope.Unspecified -> 4UL
            is SdkErrorScope.StateStorage -> 4UL + FfiConverterTypeStateStorageReason.allocationSize(value.v1)
            is SdkErrorScope.Economy -> 4UL + FfiConverterTypeEconomyReason.allocationSize(value.v1)
            is SdkErrorScope.Personalization -> 4UL + FfiConverterTypePersonalizationReason.allocationSize(value.v1)
            is SdkErrorScope.Tournament -> 4UL + FfiConverterTypeTournamentReason.allocationSize(value.v1)
            is SdkErrorScope.Account -> 4UL + FfiConverterTypeAccountReason.allocationSize(value.v1)
            is SdkErrorScope.Auth -> 4UL + FfiConverterTypeAuthReason.allocationSize(value.v1)
            is SdkErrorScope.ConfigStorage -> 4UL + FfiConverterTypeConfigStorageReason.allocationSize(value.v1)
            is SdkErrorScope.Notification -> 4UL + FfiConverterTypeNotificationReason.allocationSize(value.v1)
            is SdkErrorScope.Capture -> 4UL + FfiConverterTypeCaptureReason.allocationSize(value.v1)
        }
    }

    /**
     * Writes the tag first and then the payload, the same order read expects. The buffer needs at
     * least allocationSize(value) bytes remaining, or ByteBuffer.putInt throws
     * BufferOverflowException.
     */
    override fun write(value: SdkErrorScope, buf: ByteBuffer) {
        // The trailing let makes this when an expression, so every SdkErrorScope case must have a
        // branch.
        when(value) {
            is SdkErrorScope.Unspecified -> {
                // Unspecified is written as tag 1 alone, which matches its 4-byte size.
                buf.putInt(1)
                Unit
            }
            is SdkErrorScope.StateStorage -> {
                buf.putInt(2)
                // The reason goes directly after tag 2, and read sends that same tag to this
                // converter.
                FfiConverterTypeStateStorageReason.write(value.v1, buf)
                Unit
            }
            is SdkErrorScope.Economy -> {
                buf.putInt(3)
                FfiConverterTypeEconomyReason.write(value.v1, buf)
                Unit
            }
            is SdkErrorScope.Personalization -> {
                buf.putInt(4)
                FfiConverterTypePersonalizationReason.write(value.v1, buf)
                Unit
            }
            is SdkErrorScope.Tournament -> {
                buf.putInt(5)
                FfiConverterTypeTournamentReason.write(value.v1, buf)
                Unit
            }
            is SdkErrorScope.Account -> {
                buf.putInt(6)
                FfiConverterTypeAccountReason.write(value.v1, buf)
                Unit
            }
            is SdkErrorScope.Auth -> {
                buf.putInt(7)
                FfiConverterTypeAuthReason.write(value.v1, buf)
                Unit
            }
            is SdkErrorScope.ConfigStorage -> {
                buf.putInt(8)
                FfiConverterTypeConfigStorageReason.write(value.v1, buf)
                Unit
            }
            is SdkErrorScope.Notification -> {
                buf.putInt(9)
                FfiConverterTypeNotificationReason.write(value.v1, buf)
                Unit
            }
            is SdkErrorScope.Capture -> {
                buf.putInt(10)
                FfiConverterTypeCaptureReason.write(value.v1, buf)
                Unit
            }
        }.let { }
    }
}
