/*
 * Serializes a ValidatePurchaseGoogleRequest field by field into a buffer and reads it back,
 * delegating each field to the string, boolean or optional-string converters. The allocationSize,
 * write and read methods must cover the same fields in the same sequence, because the buffer
 * carries no field names.
 */
package uniffi.fenvavio_sdk_foundation

import java.nio.ByteBuffer

internal object FfiConverterTypeValidatePurchaseGoogleRequest: FfiConverterRustBuffer<ValidatePurchaseGoogleRequest> {
    override fun read(buf: ByteBuffer): ValidatePurchaseGoogleRequest {
        // Fields are consumed in the sequence write emits them and passed positionally, so the
        // constructor's parameter order must match that sequence.
        return ValidatePurchaseGoogleRequest(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    /**
     * The total is the sum of each field's encoded size, so a buffer sized from it fits exactly
     * what write puts in.
     */
    override fun allocationSize(value: ValidatePurchaseGoogleRequest) =
        (
            FfiConverterString.allocationSize(value.purchaseToken) +
            FfiConverterString.allocationSize(value.productId) +
            FfiConverterString.allocationSize(value.packageName) +
            FfiConverterBoolean.allocationSize(value.inBackground) +
            FfiConverterOptionalString.allocationSize(value.price) +
            FfiConverterOptionalString.allocationSize(value.currencyCode) +
            FfiConverterOptionalString.allocationSize(value.storefrontCountry) +
            FfiConverterString.allocationSize(value.paymentReference)
        )

    /**
     * Changing this order without changing read in the same way would make read assign bytes to
     * the wrong fields.
     */
    override fun write(value: ValidatePurchaseGoogleRequest, buf: ByteBuffer) {
        FfiConverterString.write(value.purchaseToken, buf)
        FfiConverterString.write(value.productId, buf)
        FfiConverterString.write(value.packageName, buf)
        FfiConverterBoolean.write(value.inBackground, buf)
        FfiConverterOptionalString.write(value.price, buf)
        FfiConverterOptionalString.write(value.currencyCode, buf)
        FfiConverterOptionalString.write(value.storefrontCountry, buf)
        FfiConverterString.write(value.paymentReference, buf)
    }
}
