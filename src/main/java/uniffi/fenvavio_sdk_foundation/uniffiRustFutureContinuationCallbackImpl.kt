package uniffi.fenvavio_sdk_foundation

import kotlin.coroutines.resume

// Resumes the continuation registered under the given handle with the poll result
internal object uniffiRustFutureContinuationCallbackImpl: UniffiRustFutureContinuationCallback {
    override fun callback(`data`: Long, `pollResult`: Byte) {
            // Removal makes each handle resume once; an unknown handle throws
            // NullPointerException.
            uniffiContinuationHandleMap.remove(`data`)!!.resume(`pollResult`)
    }
}
