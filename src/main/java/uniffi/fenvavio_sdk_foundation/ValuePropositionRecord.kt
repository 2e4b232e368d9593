package uniffi.fenvavio_sdk_foundation

/**
 * Equality compares placeName and bundles element by element, in order.
 */
data class ValuePropositionRecord (
    /**
     * Store place name
     */
    var `placeName`: kotlin.String, 
    /**
     * All bundles belong to the place name
     */
    var `bundles`: List<InAppStoreBundleRecord>
) {
    companion object
}
