/*
 * Exception for SDK calls whose one Reported case holds the report; the companion turns native
 * error buffers into it.
 */
package uniffi.fenvavio_sdk_foundation

sealed class SdkException: Exception() {
    
    class Reported(
        val v1: SdkErrorReport
    ) : SdkException() {
        /**
         * The message is "v1=" followed by the report's toString.
         */
        override val message
            get() = "v1=${ v1 }"
    }
    
    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<SdkException> {
        override fun lift(error_buf: RustBuffer.ByValue) = FfiConverterTypeSdkError.lift(error_buf)
    }
    
}
