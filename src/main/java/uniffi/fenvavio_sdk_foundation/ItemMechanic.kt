/*
 * Models an item mechanic as a closed set of seven variants. Each variant is a data class that
 * carries the same name, externalProcessing flag and processingOrder integer, plus a payload typed
 * to that variant. Because the class is sealed, a when over it can be exhaustive without an else
 * branch, so adding a variant forces every such match to be updated. Data class equality compares
 * all four fields.
 */
package uniffi.fenvavio_sdk_foundation

sealed class ItemMechanic{
    data class Custom(val name: kotlin.String, val externalProcessing: kotlin.Boolean, val processingOrder: kotlin.Int, val `data`: CustomMechanic) : ItemMechanic() {
        companion object
    }

    data class Durability(val name: kotlin.String, val externalProcessing: kotlin.Boolean, val processingOrder: kotlin.Int, val `data`: DurabilityMechanic) : ItemMechanic() {
        companion object
    }

    data class Refill(val name: kotlin.String, val externalProcessing: kotlin.Boolean, val processingOrder: kotlin.Int, val `data`: RefillMechanic) : ItemMechanic() {
        companion object
    }

    data class Stack(val name: kotlin.String, val externalProcessing: kotlin.Boolean, val processingOrder: kotlin.Int, val `data`: StackMechanic) : ItemMechanic() {
        companion object
    }

    data class Starter(val name: kotlin.String, val externalProcessing: kotlin.Boolean, val processingOrder: kotlin.Int, val `data`: StarterMechanic) : ItemMechanic() {
        companion object
    }

    data class StockLimit(val name: kotlin.String, val externalProcessing: kotlin.Boolean, val processingOrder: kotlin.Int, val `data`: StockLimitMechanic) : ItemMechanic() {
        companion object
    }

    data class Upgrade(val name: kotlin.String, val externalProcessing: kotlin.Boolean, val processingOrder: kotlin.Int, val `data`: UpgradeMechanic) : ItemMechanic() {
        companion object
    }

    /**
     * The empty companion objects, here and on each variant, give a receiver for extension
     * functions declared on the type itself.
     */
    companion object
}
