/*
 * Holds a single constant, UNSPECIFIED; the empty companion lets extensions attach to the type.
 */
package uniffi.fenvavio_sdk_foundation

enum class EconomyItemKind {
    UNSPECIFIED;
    companion object
}
