/*
 * Carries only a message; no cause or InternalDetail is attached.
 */
package uniffi.fenvavio_sdk_foundation

class InternalException(message: String) : Exception(message)
