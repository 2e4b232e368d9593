/*
 * Declares a stateless singleton, so every reference to NoHandle is the same instance.
 */
package uniffi.fenvavio_sdk_foundation

object NoHandle
