package uniffi.fenvavio_sdk_foundation

/**
 * Google Play purchase validation request data
 */
data class ValidatePurchaseGoogleRequest(
    /**
     * Google purchase token
     */
    var `purchaseToken`: kotlin.String, 
    /**
     * Bundle product id
     */
    var `productId`: kotlin.String, 
    /**
     * Package name the bundle was purchased with
     */
    var `packageName`: kotlin.String, 
    /**
     * Whether the validation is requested in background
     */
    var `inBackground`: kotlin.Boolean, 
    /**
     * Bundle price, if applied
     */
    var `price`: kotlin.String?, 
    /**
     * Bundle currency code, if applied
     */
    var `currencyCode`: kotlin.String?, 
    /**
     * Bundle storefront country, if applied
     */
    var `storefrontCountry`: kotlin.String?, 
    /**
     * Payment reference
     */
    var `paymentReference`: kotlin.String
) {
    /**
     * Only price, currencyCode and storefrontCountry may be null; the other fields are always
     * required. Empty companion allows extension functions on
     * ValidatePurchaseGoogleRequest.Companion.
     */
    companion object
}
