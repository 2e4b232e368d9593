/*
 * Bridges Kotlin callers to a native library over JNA: arguments are serialized into native-owned
 * byte buffers, each native call reports success, declared error or panic through a status struct,
 * and results are read back before their buffers are freed. The FfiConverter objects define a
 * big-endian wire form (fixed-width numbers, i32-length-prefixed strings, byte arrays and lists, a
 * one-byte tag for optionals) and the lower/lift pair that moves a value into or out of a
 * RustBuffer. Synchronous calls go through uniffiRustCallWithError, which checks the status after
 * the native function returns. Asynchronous calls go through uniffiRustCallAsync, which suspends
 * on poll callbacks, then completes, lifts and frees the native future.
 * uniffiCheckContractApiVersion and uniffiCheckApiChecksums reject a loaded library whose contract
 * version or per-function checksums differ from fixed expected values.
 */
package uniffi.fenvavio_sdk_foundation

import com.sun.jna.Pointer
import com.sun.jna.Structure
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.CharBuffer
import java.nio.charset.CodingErrorAction
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

// A byte buffer owned by the native side; capacity and len are unsigned there
@Structure.FieldOrder("capacity", "len", "data")
open class RustBuffer : Structure() {
    /**
     * Bytes reserved by the native allocation; lowerIntoRustBuffer sizes its writable view from
     * this, so it bounds how much a converter's write may produce.
     */
    @JvmField var capacity: Long = 0
    /**
     * Count of valid bytes; asByteBuffer exposes exactly this many, and liftFromRustBuffer treats
     * any byte left unread within it as corruption.
     */
    @JvmField var len: Long = 0
    /**
     * Start of the native memory; when it is null, asByteBuffer returns null and alloc throws.
     */
    @JvmField var data: Pointer? = null

    /**
     * Variant that is passed and returned by value in native signatures; every converter and
     * status struct carries buffers in this form.
     */
    class ByValue: RustBuffer(), Structure.ByValue

    companion object {
        /**
         * Asks the native allocator for a buffer of size bytes through a status-checked call with
         * no declared error type, so a native failure surfaces as InternalException; the size
         * defaults to zero.
         */
        internal fun alloc(size: ULong = 0UL) = uniffiRustCall() { status ->
            UniffiLib.ffi_fenvavio_sdk_foundation_rustbuffer_alloc(size.toLong(), status)
        }.also {
            // A null data pointer is rejected here so callers can dereference data without
            // checking; the message carries the requested size, e.g. size=19 for a five-character
            // string.
            if(it.data == null) {
                throw RuntimeException("RustBuffer.alloc() returned null data pointer (size=${size})")
            }
        }

        /**
         * Hands ownership back to the native side; buf must not be read afterwards, and each
         * buffer is to be freed exactly once.
         */
        internal fun free(buf: RustBuffer.ByValue) = uniffiRustCall() { status ->
            UniffiLib.ffi_fenvavio_sdk_foundation_rustbuffer_free(buf, status)
        }
    }

    /**
     * Wraps the first len bytes, not capacity, as a view onto native memory. JNA hands out such
     * views in the platform's native byte order, so big-endian has to be set on each new view to
     * match the wire form. Returns null when data is null.
     */
    fun asByteBuffer() =
        this.data?.getByteBuffer(0, this.len)?.also {
            it.order(ByteOrder.BIG_ENDIAN)
        }
}

// Moves values between Kotlin and the FFI; read/write/allocationSize handle the serialized form
public interface FfiConverter<KotlinType, FfiType> {
    /**
     * Turns the value received from a native call into its Kotlin form; for buffer-backed types
     * this also frees the buffer.
     */
    fun lift(value: FfiType): KotlinType
    /**
     * Produces the value handed to a native call; for buffer-backed types this is a newly
     * allocated buffer whose ownership passes to the callee.
     */
    fun lower(value: KotlinType): FfiType
    /**
     * Consumes exactly this value's bytes from buf's position and leaves the position at the next
     * value, which lets composite converters read items back to back.
     */
    fun read(buf: ByteBuffer): KotlinType
    /**
     * Upper bound on the bytes write will produce. It may overestimate (strings do) but must never
     * underestimate, because write goes into a view of exactly that capacity.
     */
    fun allocationSize(value: KotlinType): ULong
    /**
     * Appends the serialized form at buf's position and must stay symmetric with read.
     */
    fun write(value: KotlinType, buf: ByteBuffer)

    /**
     * Allocates a buffer of allocationSize bytes, serializes the value into it with write, then
     * records how much was written as len. The caller receives an owned buffer to pass to native
     * code.
     */
    fun lowerIntoRustBuffer(value: KotlinType): RustBuffer.ByValue {
        val rbuf = RustBuffer.alloc(allocationSize(value))
        try {
            // The view spans capacity rather than len because len is not yet set; writing past it
            // raises BufferOverflowException, which the catch below handles.
            val bbuf = rbuf.data!!.getByteBuffer(0, rbuf.capacity).also {
                it.order(ByteOrder.BIG_ENDIAN)
            }
            write(value, bbuf)
            // len becomes the number of bytes actually written; e.g. an optional Int holding 7
            // writes tag 1 plus four bytes, so len is 5. writeField also pushes the new value into
            // the struct's native memory.
            rbuf.writeField("len", bbuf.position().toLong())
            return rbuf
        } catch (e: Throwable) {
            RustBuffer.free(rbuf)
            throw e
        }
    }

    /**
     * Reads one value from the whole buffer and requires every byte to be consumed. The buffer is
     * owned by this call from entry onward.
     */
    fun liftFromRustBuffer(rbuf: RustBuffer.ByValue): KotlinType {
        val byteBuf = rbuf.asByteBuffer()!!
        try {
            val item = read(byteBuf)
            // Leftover bytes mean read and the native writer disagree on layout; e.g. a buffer of
            // len 6 read as one Int leaves 2 bytes and fails here.
            if (byteBuf.hasRemaining()) {
                throw RuntimeException("junk remaining in buffer after lifting, something is very wrong!!")
            }
            return item
        } finally {
            RustBuffer.free(rbuf)
        }
    }
}

// Converters for types that always travel inside a RustBuffer
public interface FfiConverterRustBuffer<KotlinType>: FfiConverter<KotlinType, RustBuffer.ByValue> {
    /**
     * Implementers supply only read, write and allocationSize; lift and lower are fixed to the
     * buffer round trip, so values of these types always reach the native side in their
     * length-prefixed or tagged form inside a buffer.
     */
    override fun lift(value: RustBuffer.ByValue) = liftFromRustBuffer(value)
    override fun lower(value: KotlinType) = lowerIntoRustBuffer(value)
}

/**
 * Status codes found in UniffiRustCallStatus.code after a native call; the trait-interface helpers
 * below set the error codes when Kotlin code is the callee.
 */
const val UNIFFI_CALL_SUCCESS = 0.toByte()

const val UNIFFI_CALL_ERROR = 1.toByte()

const val UNIFFI_CALL_UNEXPECTED_ERROR = 2.toByte()

/**
 * Handles start at 1 and advance by 2, so every issued handle is odd and 0 is never issued.
 */
private const val UNIFFI_HANDLEMAP_INITIAL = 1.toLong()

private const val UNIFFI_HANDLEMAP_DELTA = 2.toLong()

/**
 * Values delivered to the continuation callback: READY ends the poll loop in uniffiRustCallAsync,
 * and any other value leads to another poll.
 */
const val UNIFFI_RUST_FUTURE_POLL_READY = 0.toByte()

const val UNIFFI_RUST_FUTURE_POLL_WAKE = 1.toByte()

/**
 * Out-parameter filled by every native call: code selects success, declared error or panic, and
 * error_buf carries the serialized error or panic message. A fresh instance starts with code 0,
 * which reads as success unless the callee changes it.
 */
@Structure.FieldOrder("code", "error_buf")
open class UniffiRustCallStatus : Structure() {
    @JvmField var code: Byte = 0
    @JvmField var error_buf: RustBuffer.ByValue = RustBuffer.ByValue()

    class ByValue: UniffiRustCallStatus(), Structure.ByValue

    // Any code other than the three constants matches none of these predicates and is reported by
    // uniffiCheckCallStatus as unknown.
    fun isSuccess(): Boolean = code == UNIFFI_CALL_SUCCESS

    fun isError(): Boolean = code == UNIFFI_CALL_ERROR

    fun isPanic(): Boolean = code == UNIFFI_CALL_UNEXPECTED_ERROR
}

/**
 * Turns a declared-error buffer into an exception for the caller to throw; implementations take
 * ownership of error_buf and are responsible for freeing it.
 */
interface UniffiRustCallStatusErrorHandler<E> {
    fun lift(error_buf: RustBuffer.ByValue): E
}

// For calls that declare no error type: a declared error here is itself unexpected
internal object UniffiNullRustCallStatusErrorHandler: UniffiRustCallStatusErrorHandler<InternalException> {
    /**
     * Frees the buffer without reading it, since a call with no declared error type has nothing to
     * decode it into; uniffiCheckCallStatus throws the returned exception.
     */
    override fun lift(error_buf: RustBuffer.ByValue): InternalException {
        RustBuffer.free(error_buf)
        return InternalException("Unexpected CALL_ERROR")
    }
}

// Maps Long handles to Kotlin objects handed to the native side
internal class UniffiHandleMap<T: Any> {
    /**
     * The concurrent map and atomic counter let entries be inserted and removed from any thread
     * without locking.
     */
    private val map = ConcurrentHashMap<Long, T>()
    private val counter = AtomicLong(UNIFFI_HANDLEMAP_INITIAL)

    fun insert(obj: T): Long {
        // getAndAdd returns the value before the step, so handles run 1, 3, 5 and so on, each one
        // distinct, and an insert never overwrites a live entry.
        val handle = counter.getAndAdd(UNIFFI_HANDLEMAP_DELTA)
        map.put(handle, obj)
        return handle
    }

    /**
     * Returns the object and forgets it; removing the same handle a second time, or removing an
     * unknown handle, yields null.
     */
    fun remove(handle: Long): T? = map.remove(handle)
}

/**
 * JNA callback handed to each poll call; it receives the handle that was passed alongside it and a
 * poll result such as UNIFFI_RUST_FUTURE_POLL_READY.
 */
internal interface UniffiRustFutureContinuationCallback : com.sun.jna.Callback {
    fun callback(`data`: Long, `pollResult`: Byte)
}

// Continuations waiting on Rust futures, keyed by the handle passed to the poll call
internal val uniffiContinuationHandleMap = UniffiHandleMap<CancellableContinuation<Byte>>()

/**
 * Allocates a fresh status, runs the native call with it and then checks it. The native return
 * value is returned only when the status is success; otherwise it is discarded and the lifted
 * error is thrown. Because the function is inline, the callback's body is expanded at each call
 * site.
 */
private inline fun<U, E: kotlin.Exception> uniffiRustCallWithError(errorHandler: UniffiRustCallStatusErrorHandler<E>, callback: (UniffiRustCallStatus) -> U): U {
    var status = UniffiRustCallStatus()
    val return_value = callback(status)
    uniffiCheckCallStatus(errorHandler, status)
    return return_value
}

/**
 * Converts a completed status into control flow: success returns normally, a declared error is
 * thrown as whatever errorHandler builds, a panic is thrown as InternalException, and any other
 * code is also thrown as InternalException.
 */
internal fun<E: kotlin.Exception> uniffiCheckCallStatus(errorHandler: UniffiRustCallStatusErrorHandler<E>, status: UniffiRustCallStatus) {
    if (status.isSuccess()) {
        return
    } else if (status.isError()) {
        // The handler takes ownership of the error buffer, so it is not freed here.
        throw errorHandler.lift(status.error_buf)
    } else if (status.isPanic()) {
        // A panic may carry its message in the buffer; an empty buffer means none was sent.
        if (status.error_buf.len > 0) {
            // FfiConverterString.lift reads the whole buffer as raw UTF-8 without a length prefix
            // and frees it.
            throw InternalException(FfiConverterString.lift(status.error_buf))
        } else {
            throw InternalException("Rust panic")
        }
    } else {
        throw InternalException("Unknown rust call status: $status.code")
    }
}

/**
 * For calls that declare no error; a CALL_ERROR from them becomes InternalException("Unexpected
 * CALL_ERROR") through UniffiNullRustCallStatusErrorHandler.
 */
private inline fun<U> uniffiRustCall(callback: (UniffiRustCallStatus) -> U): U {
    return uniffiRustCallWithError(UniffiNullRustCallStatusErrorHandler, callback)
}

/**
 * Runs a Kotlin implementation on behalf of a native caller and reports the outcome through
 * callStatus instead of letting an exception cross the boundary. On success writeReturn stores the
 * result and callStatus is left as the caller set it. Any kotlin.Exception becomes
 * UNEXPECTED_ERROR with the stack trace lowered as a string; Throwables that are not Exceptions
 * propagate.
 */
fun<T> uniffiTraitInterfaceCall(
    callStatus: UniffiRustCallStatus,
    makeCall: () -> T,
    writeReturn: (T) -> Unit,
) {
    try {
        writeReturn(makeCall())
    } catch (e: kotlin.Exception) {
        // Formatting the trace can itself fail; falling back to a blank message keeps the status
        // report from throwing.
        val trace = try {
            e.stackTraceToString()
        } catch (_: Throwable) {
            ""
        }
        callStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
        callStatus.error_buf = FfiConverterString.lower(trace)
    }
}

/**
 * Like uniffiTraitInterfaceCall but separates the declared error type E. E is reified so the
 * is-check works at runtime. An E, including any subclass of it, is lowered by lowerError and
 * reported as CALL_ERROR; any other Exception is reported as UNEXPECTED_ERROR with its stack
 * trace.
 */
inline fun<T, reified E: Throwable> uniffiTraitInterfaceCallWithError(
    callStatus: UniffiRustCallStatus,
    makeCall: () -> T,
    writeReturn: (T) -> Unit,
    lowerError: (E) -> RustBuffer.ByValue
) {
    try {
        writeReturn(makeCall())
    } catch (e: kotlin.Exception) {
        if (e is E) {
            callStatus.code = UNIFFI_CALL_ERROR
            callStatus.error_buf = lowerError(e)
        } else {
            val trace = try {
                e.stackTraceToString()
            } catch (_: Throwable) {
                ""
            }
            callStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
            callStatus.error_buf = FfiConverterString.lower(trace)
        }
    }
}

// The library name can be overridden through a system property
@Synchronized
internal fun findLibraryName(componentName: String): String {
    // The property key embeds componentName; e.g. a componentName of x reads
    // uniffi.component.x.libraryOverride, and a set value is returned verbatim as the library
    // name.
    val libraryOverride = System.getProperty("uniffi.component.$componentName.libraryOverride")
    if (libraryOverride != null) {
        return libraryOverride
    }
    // Without an override the name is fixed and does not depend on componentName.
    return "fenvavio_sdk_foundation"
}

internal fun uniffiCheckContractApiVersion(lib: IntegrityCheckingUniffiLib) {
    // Compares the contract version reported by the loaded library with 30, the value these
    // bindings expect; any other value throws.
    if (lib.ffi_fenvavio_sdk_foundation_uniffi_contract_version() != 30) {
        throw RuntimeException("UniFFI contract version mismatch: try cleaning and rebuilding your project")
    }
}

/**
 * Compares each exported function's checksum with a fixed expected Short. The first mismatch
 * throws, so a library whose functions differ from these bindings fails here rather than on a call
 * with the wrong layout.
 */
internal fun uniffiCheckApiChecksums(lib: IntegrityCheckingUniffiLib) {
    if (lib.uniffi_fenvavio_sdk_foundation_checksum_func_capture_event() != 14826.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_fenvavio_sdk_foundation_checksum_func_save_user_property() != 25741.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // Negative expected values are parenthesized because -7568.toShort() would negate after the
    // conversion and yield an Int, which cannot be compared with the Short returned.
    if (lib.uniffi_fenvavio_sdk_foundation_checksum_func_delete_my_custom_user_properties_raw() != (-7568).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_fenvavio_sdk_foundation_checksum_func_link_raw() != (-23254).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_fenvavio_sdk_foundation_checksum_func_list_my_custom_user_properties_raw() != (-24115).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_fenvavio_sdk_foundation_checksum_func_list_my_user_properties_raw() != (-25349).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_fenvavio_sdk_foundation_checksum_func_update_installation_attribution_raw() != 11404.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_fenvavio_sdk_foundation_checksum_func_update_my_custom_user_properties_raw() != 11790.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_fenvavio_sdk_foundation_checksum_func_update_my_user_raw() != (-22108).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_fenvavio_sdk_foundation_checksum_func_authenticate_raw() != 30667.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_fenvavio_sdk_foundation_checksum_func_override_session() != 28038.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_fenvavio_sdk_foundation_checksum_func_refresh_session_raw() != (-2305).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_fenvavio_sdk_foundation_checksum_func_get_active_config_raw() != (-1237).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_fenvavio_sdk_foundation_checksum_func_economy_my_balance() != 22718.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_fenvavio_sdk_foundation_checksum_func_economy_my_balance_raw() != 10673.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_fenvavio_sdk_foundation_checksum_func_economy_my_full_balance() != 20772.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_fenvavio_sdk_foundation_checksum_func_economy_my_full_balance_raw() != (-30998).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_fenvavio_sdk_foundation_checksum_func_economy_my_mechanics_balance() != (-22713).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_fenvavio_sdk_foundation_checksum_func_economy_my_mechanics_balance_raw() != 28023.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_fenvavio_sdk_foundation_checksum_func_economy_track() != (-31882).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_fenvavio_sdk_foundation_checksum_func_economy_track_batch() != (-12183).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_fenvavio_sdk_foundation_checksum_func_economy_track_raw() != (-17561).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_fenvavio_sdk_foundation_checksum_func_validate_purchase_google() != (-5309).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_fenvavio_sdk_foundation_checksum_func_iap_issue_invoice() != (-23661).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_fenvavio_sdk_foundation_checksum_func_iap_load_economy_product_ids() != 21667.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_fenvavio_sdk_foundation_checksum_func_iap_load_products_propositions() != (-21465).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_fenvavio_sdk_foundation_checksum_func_iap_load_products_propositions_raw() != 29839.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_fenvavio_sdk_foundation_checksum_func_apps_flyer_track_event_raw() != 13609.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_fenvavio_sdk_foundation_checksum_func_delete_notifications_raw() != 16792.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_fenvavio_sdk_foundation_checksum_func_list_notifications_raw() != 6273.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_fenvavio_sdk_foundation_checksum_func_get_my_personalization_raw() != (-9145).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_fenvavio_sdk_foundation_checksum_func_list_feature_flag_definitions_raw() != (-21075).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_fenvavio_sdk_foundation_checksum_func_reassign() != 10020.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_fenvavio_sdk_foundation_checksum_func_submit_my_pending_feature_flag_variation_raw() != (-19150).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_fenvavio_sdk_foundation_checksum_func_get_my_state_raw() != 8735.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_fenvavio_sdk_foundation_checksum_func_get_user_state_raw() != (-14170).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_fenvavio_sdk_foundation_checksum_func_list_my_states_raw() != (-12138).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_fenvavio_sdk_foundation_checksum_func_list_user_states_raw() != 18328.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_fenvavio_sdk_foundation_checksum_func_rollback_my_state_raw() != 12814.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_fenvavio_sdk_foundation_checksum_func_save_my_state_raw() != (-7296).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_fenvavio_sdk_foundation_checksum_func_request_time() != 30210.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_fenvavio_sdk_foundation_checksum_func_add_tournament_score_raw() != 8850.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_fenvavio_sdk_foundation_checksum_func_claim_tournament_reward_raw() != 9257.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_fenvavio_sdk_foundation_checksum_func_get_tournament_state_raw() != (-23451).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_fenvavio_sdk_foundation_checksum_func_join_tournament_raw() != 4341.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_fenvavio_sdk_foundation_checksum_func_list_tournaments_raw() != (-175).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_fenvavio_sdk_foundation_checksum_func_collect_metadata() != 25786.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_fenvavio_sdk_foundation_checksum_func_initialize() != (-6261).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_fenvavio_sdk_foundation_checksum_func_set_log_level() != (-6722).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
}

// Touching both objects runs their initializers, which load and check the native library.
fun uniffiEnsureInitialized() {
    IntegrityCheckingUniffiLib
    UniffiLib
}

// Polls the Rust future until it reports ready, then completes and lifts the result; the future is always freed.
internal suspend fun<T, F, E: kotlin.Exception> uniffiRustCallAsync(
    rustFuture: Long,
    pollFunc: (Long, UniffiRustFutureContinuationCallback, Long) -> Unit,
    completeFunc: (Long, UniffiRustCallStatus) -> F,
    freeFunc: (Long) -> Unit,
    liftFunc: (F) -> T,
    errorHandler: UniffiRustCallStatusErrorHandler<E>
): T {
    try {
        // Each pass polls once; a result of WAKE (1), or any value other than READY (0), polls
        // again, while READY ends the loop.
        do {
            // Each round stores the continuation in uniffiContinuationHandleMap and passes its
            // handle, together with the callback, to pollFunc; the coroutine stays suspended until
            // that continuation is resumed with a poll result.
            val pollResult = suspendCancellableCoroutine<Byte> { continuation ->
                pollFunc(
                    rustFuture,
                    uniffiRustFutureContinuationCallbackImpl,
                    uniffiContinuationHandleMap.insert(continuation)
                )
            }
        } while (pollResult != UNIFFI_RUST_FUTURE_POLL_READY)

        // Completion runs under the caller's error handler, so a declared error is thrown as E and
        // a panic as InternalException before liftFunc ever sees a value.
        return liftFunc(
            uniffiRustCallWithError(errorHandler) { status -> completeFunc(rustFuture, status) }
        )
    } finally {
        // This also runs when the coroutine is cancelled while suspended: the
        // CancellationException leaves the loop and the future is still freed.
        freeFunc(rustFuture)
    }
}

/**
 * Objects holding native resources; destroy releases them, and use calls it for scoped cleanup.
 */
interface Disposable {
    fun destroy()
}

// Runs the block and then destroys the receiver, ignoring any error from destroy.
inline fun <T : Disposable?, R> T.use(block: (T) -> R) =
    try {
        // If block throws, destroy still runs and the block's exception is the one that
        // propagates; a null receiver skips destroy entirely.
        block(this)
    } finally {
        try {
            this?.destroy()
        } catch (e: Throwable) {
        }
    }

/**
 * Result struct pairing a 16-bit return value with its call status, laid out in the declared field
 * order; the other result structs below differ only in the type of returnValue.
 */
@Structure.FieldOrder("returnValue", "callStatus")
internal open class UniffiForeignFutureResultI16(
    @JvmField internal var `returnValue`: Short = 0,
    @JvmField internal var `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
) : Structure() {
    /**
     * By-value form, for passing the whole struct rather than a pointer to it.
     */
    class UniffiByValue : UniffiForeignFutureResultI16(), Structure.ByValue
}

/**
 * 32-bit integer result paired with its call status.
 */
@Structure.FieldOrder("returnValue", "callStatus")
internal open class UniffiForeignFutureResultI32(
    @JvmField internal var `returnValue`: Int = 0,
    @JvmField internal var `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
) : Structure() {
    class UniffiByValue : UniffiForeignFutureResultI32(), Structure.ByValue
}

/**
 * 32-bit float result paired with its call status.
 */
@Structure.FieldOrder("returnValue", "callStatus")
internal open class UniffiForeignFutureResultF32(
    @JvmField internal var `returnValue`: Float = 0.0f,
    @JvmField internal var `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
) : Structure() {
    class UniffiByValue : UniffiForeignFutureResultF32(), Structure.ByValue
}

/**
 * 64-bit float result paired with its call status.
 */
@Structure.FieldOrder("returnValue", "callStatus")
internal open class UniffiForeignFutureResultF64(
    @JvmField internal var `returnValue`: Double = 0.0,
    @JvmField internal var `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
) : Structure() {
    class UniffiByValue : UniffiForeignFutureResultF64(), Structure.ByValue
}

/**
 * Ints cross the boundary unchanged as plain values; inside buffers they take 4 big-endian bytes,
 * e.g. 258 is written as 00 00 01 02.
 */
public object FfiConverterInt: FfiConverter<Int, Int> {
    override fun lift(value: Int): Int = value
    override fun read(buf: ByteBuffer): Int = buf.getInt()
    override fun lower(value: Int): Int = value
    override fun allocationSize(value: Int) = 4UL
    override fun write(value: Int, buf: ByteBuffer) { buf.putInt(value) }
}

/**
 * Longs use identity lift and lower and take 8 big-endian bytes inside buffers; economyTrack
 * passes its delta through here as a plain value.
 */
public object FfiConverterLong: FfiConverter<Long, Long> {
    override fun lift(value: Long): Long = value
    override fun read(buf: ByteBuffer): Long = buf.getLong()
    override fun lower(value: Long): Long = value
    override fun allocationSize(value: Long) = 8UL
    override fun write(value: Long, buf: ByteBuffer) { buf.putLong(value) }
}

/**
 * Floats use identity lift and lower and take 4 bytes in IEEE 754 layout, big-endian, inside
 * buffers.
 */
public object FfiConverterFloat: FfiConverter<Float, Float> {
    override fun lift(value: Float): Float = value
    override fun read(buf: ByteBuffer): Float = buf.getFloat()
    override fun lower(value: Float): Float = value
    override fun allocationSize(value: Float) = 4UL
    override fun write(value: Float, buf: ByteBuffer) { buf.putFloat(value) }
}

public object FfiConverterBoolean: FfiConverter<Boolean, Byte> {
    /**
     * Any nonzero byte lifts to true, e.g. 2 reads as true, while lower only ever emits 0 or 1.
     */
    override fun lift(value: Byte): Boolean = value.toInt() != 0
    override fun read(buf: ByteBuffer): Boolean = lift(buf.get())
    override fun lower(value: Boolean): Byte = if (value) 1.toByte() else 0.toByte()
    override fun allocationSize(value: Boolean) = 1UL
    override fun write(value: Boolean, buf: ByteBuffer) { buf.put(lower(value)) }
}

// At top level a String is the raw UTF-8 bytes of the buffer; inside a buffer it is i32 length + UTF-8
public object FfiConverterString: FfiConverter<String, RustBuffer.ByValue> {
    /**
     * Top-level strings arrive without a length prefix and len gives the byte count; e.g. len 3
     * holding 61 62 63 lifts to "abc". The buffer is freed even when reading fails.
     */
    override fun lift(value: RustBuffer.ByValue): String {
        try {
            val byteArr = ByteArray(value.len.toInt())
            value.asByteBuffer()!!.get(byteArr)
            return byteArr.toString(Charsets.UTF_8)
        } finally {
            RustBuffer.free(value)
        }
    }

    /**
     * Nested strings carry an i32 byte count first; e.g. 00 00 00 02 68 69 reads as "hi" and
     * advances the position by 6.
     */
    override fun read(buf: ByteBuffer): String {
        val byteArr = ByteArray(buf.getInt())
        buf.get(byteArr)
        return byteArr.toString(Charsets.UTF_8)
    }

    /**
     * Encodes into a fresh ByteBuffer whose limit is the encoded length. With REPORT, malformed
     * input such as an unpaired surrogate throws CharacterCodingException instead of being
     * replaced.
     */
    fun toUtf8(value: String): ByteBuffer = Charsets.UTF_8.newEncoder().run {
        onMalformedInput(CodingErrorAction.REPORT)
        encode(CharBuffer.wrap(value))
    }

    /**
     * Allocates exactly the encoded length and copies the bytes in with no prefix, matching lift;
     * ownership of the result passes to the native call.
     */
    override fun lower(value: String): RustBuffer.ByValue {
        val byteBuf = toUtf8(value)
        val rbuf = RustBuffer.alloc(byteBuf.limit().toULong())
        rbuf.asByteBuffer()!!.put(byteBuf)
        return rbuf
    }

    // Worst case of 3 UTF-8 bytes per UTF-16 unit
    override fun allocationSize(value: String) = 4UL + value.length.toULong() * 3UL

    /**
     * The prefix is the encoded byte count, not value.length: "héllo" has length 5, so
     * allocationSize reserves 4 + 15 = 19 bytes while this writes 4 + 6 = 10.
     */
    override fun write(value: String, buf: ByteBuffer) {
        val byteBuf = toUtf8(value)
        buf.putInt(byteBuf.limit())
        buf.put(byteBuf)
    }
}

/**
 * Byte arrays always travel inside a buffer, so even a top-level ByteArray argument or result
 * carries the i32 length prefix, unlike a top-level String.
 */
public object FfiConverterByteArray: FfiConverterRustBuffer<ByteArray> {
    override fun read(buf: ByteBuffer): ByteArray {
        val byteArr = ByteArray(buf.getInt())
        buf.get(byteArr)
        return byteArr
    }
    /**
     * Exact size: [1, 2, 3] takes 4 + 3 = 7 bytes, written as 00 00 00 03 01 02 03.
     */
    override fun allocationSize(value: ByteArray) = 4UL + value.size.toULong()
    override fun write(value: ByteArray, buf: ByteBuffer) {
        buf.putInt(value.size)
        buf.put(value)
    }
}

// Optional: 1 byte flag, then the value when present
public open class FfiConverterOptional<T>(private val inner: FfiConverter<T, *>): FfiConverterRustBuffer<T?> {
    /**
     * Any nonzero tag means present, and only then is the inner value read; a tag of 0 consumes
     * just one byte.
     */
    override fun read(buf: ByteBuffer): T? = if (buf.get().toInt() == 0) null else inner.read(buf)
    /**
     * E.g. null needs 1 byte, while the string "hi" reserves 1 + 4 + 2 * 3 = 11 bytes.
     */
    override fun allocationSize(value: T?) = if (value == null) 1UL else 1UL + inner.allocationSize(value)
    override fun write(value: T?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            inner.write(value, buf)
        }
    }
}

/**
 * Concrete optional converters; e.g. iapLoadProductsPropositions lowers its nullable variation
 * through FfiConverterOptionalString, and reassign its nullable bytes through
 * FfiConverterOptionalByteArray.
 */
public object FfiConverterOptionalString: FfiConverterOptional<String>(FfiConverterString)
public object FfiConverterOptionalByteArray: FfiConverterOptional<ByteArray>(FfiConverterByteArray)
public object FfiConverterOptionalInt: FfiConverterOptional<Int>(FfiConverterInt)
public object FfiConverterOptionalLong: FfiConverterOptional<Long>(FfiConverterLong)

// Sequence: i32 count, then the items
public open class FfiConverterSequence<T>(private val inner: FfiConverter<T, *>): FfiConverterRustBuffer<List<T>> {
    /**
     * The count comes first and the items follow back to back; a negative count makes List throw
     * IllegalArgumentException.
     */
    override fun read(buf: ByteBuffer): List<T> = List(buf.getInt()) { inner.read(buf) }
    /**
     * Sums each item's own estimate, so ["ab", "c"] reserves 4 + (4 + 6) + (4 + 3) = 21 bytes; an
     * empty list takes just the 4-byte count.
     */
    override fun allocationSize(value: List<T>) = 4UL + value.sumOf { inner.allocationSize(it) }
    override fun write(value: List<T>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach { inner.write(it, buf) }
    }
}

/**
 * Named list converters, each reusing FfiConverterSequence with the element converter its name
 * gives.
 */
public object FfiConverterSequenceString: FfiConverterSequence<String>(FfiConverterString)
public object FfiConverterSequenceTypeBalanceChange: FfiConverterSequence<BalanceChange>(FfiConverterTypeBalanceChange)
public object FfiConverterSequenceTypeBalanceItem: FfiConverterSequence<BalanceItem>(FfiConverterTypeBalanceItem)
internal object FfiConverterSequenceTypeValuePropositionRecord: FfiConverterSequence<ValuePropositionRecord>(FfiConverterTypeValuePropositionRecord)
public object FfiConverterSequenceTypeInAppStoreBundleRecord: FfiConverterSequence<InAppStoreBundleRecord>(FfiConverterTypeInAppStoreBundleRecord)
public object FfiConverterSequenceTypeInAppStoreBundleItemRecord: FfiConverterSequence<InAppStoreBundleItemRecord>(FfiConverterTypeInAppStoreBundleItemRecord)

// Public interface members begin here.



@Throws(SdkException::class)
@Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
suspend fun `captureEvent`(`eventType`: kotlin.String, `eventProperties`: kotlin.ByteArray): kotlin.ByteArray {
    /**
     * Lowers both arguments before the native call creates the future, then waits through
     * uniffiRustCallAsync using the rust-buffer poll, complete and free functions. The event type
     * goes as a raw UTF-8 buffer, the properties as a length-prefixed byte buffer, and the result
     * is read back in the same length-prefixed form. A declared failure is thrown as SdkException.
     */
    return uniffiRustCallAsync(
        UniffiLib.uniffi_fenvavio_sdk_foundation_fn_func_capture_event(FfiConverterString.lower(`eventType`), FfiConverterByteArray.lower(`eventProperties`),
        ),
        { future, callback, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterByteArray.lift(it) },
        // Error FFI converter
        SdkException.ErrorHandler,
    )
}
    



/**
 * Uses the void poll, complete and free functions because nothing is returned; the lift just
 * yields Unit, so only the status check can fail the call. Arguments are lowered in order:
 * operation, name, value.
 */
@Throws(SdkException::class)
@Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
suspend fun `saveUserProperty`(`operation`: UserPropertyOperation, `name`: kotlin.String, `value`: kotlin.ByteArray)
    {
        uniffiRustCallAsync(
        UniffiLib.uniffi_fenvavio_sdk_foundation_fn_func_save_user_property(FfiConverterTypeUserPropertyOperation.lower(`operation`), FfiConverterString.lower(`name`), FfiConverterByteArray.lower(`value`),
        ),
        { future, callback, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_free_void(future) },
        // lift function
        { Unit },
        // Error FFI converter
        SdkException.ErrorHandler,
    )
    }
    


/**
 * Passes request through as opaque bytes and returns the response bytes; this layer neither parses
 * nor checks either side, so their format is settled between the caller and the native function.
 */
@Throws(SdkException::class)
@Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
suspend fun `deleteMyCustomUserPropertiesRaw`(`request`: kotlin.ByteArray): kotlin.ByteArray {
    return uniffiRustCallAsync(
        UniffiLib.uniffi_fenvavio_sdk_foundation_fn_func_delete_my_custom_user_properties_raw(FfiConverterByteArray.lower(`request`),
        ),
        { future, callback, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterByteArray.lift(it) },
        // Error FFI converter
        SdkException.ErrorHandler,
    )
}
    



/**
 * Same opaque bytes-in, bytes-out shape as deleteMyCustomUserPropertiesRaw, with failures thrown
 * as SdkException once the future completes.
 */
@Throws(SdkException::class)
@Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
suspend fun `linkRaw`(`request`: kotlin.ByteArray): kotlin.ByteArray {
    return uniffiRustCallAsync(
        UniffiLib.uniffi_fenvavio_sdk_foundation_fn_func_link_raw(FfiConverterByteArray.lower(`request`),
        ),
        { future, callback, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterByteArray.lift(it) },
        // Error FFI converter
        SdkException.ErrorHandler,
    )
}
    



/**
 * Opaque request and response bytes; the response buffer must hold exactly one length-prefixed
 * array, or liftFromRustBuffer throws.
 */
@Throws(SdkException::class)
@Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
suspend fun `listMyCustomUserPropertiesRaw`(`request`: kotlin.ByteArray): kotlin.ByteArray {
    return uniffiRustCallAsync(
        UniffiLib.uniffi_fenvavio_sdk_foundation_fn_func_list_my_custom_user_properties_raw(FfiConverterByteArray.lower(`request`),
        ),
        { future, callback, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterByteArray.lift(it) },
        // Error FFI converter
        SdkException.ErrorHandler,
    )
}
    



/**
 * Opaque request and response bytes, each wrapped with an i32 length prefix on its way across the
 * boundary.
 */
@Throws(SdkException::class)
@Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
suspend fun `listMyUserPropertiesRaw`(`request`: kotlin.ByteArray): kotlin.ByteArray {
    return uniffiRustCallAsync(
        UniffiLib.uniffi_fenvavio_sdk_foundation_fn_func_list_my_user_properties_raw(FfiConverterByteArray.lower(`request`),
        ),
        { future, callback, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterByteArray.lift(it) },
        // Error FFI converter
        SdkException.ErrorHandler,
    )
}
    



/**
 * Opaque request and response bytes; a declared error from the native side arrives as SdkException
 * through SdkException.ErrorHandler.
 */
@Throws(SdkException::class)
@Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
suspend fun `updateInstallationAttributionRaw`(`request`: kotlin.ByteArray): kotlin.ByteArray {
    return uniffiRustCallAsync(
        UniffiLib.uniffi_fenvavio_sdk_foundation_fn_func_update_installation_attribution_raw(FfiConverterByteArray.lower(`request`),
        ),
        { future, callback, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterByteArray.lift(it) },
        // Error FFI converter
        SdkException.ErrorHandler,
    )
}
    



/**
 * Opaque request and response bytes, in the same shape as the other Raw calls.
 */
@Throws(SdkException::class)
@Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
suspend fun `updateMyCustomUserPropertiesRaw`(`request`: kotlin.ByteArray): kotlin.ByteArray {
    return uniffiRustCallAsync(
        UniffiLib.uniffi_fenvavio_sdk_foundation_fn_func_update_my_custom_user_properties_raw(FfiConverterByteArray.lower(`request`),
        ),
        { future, callback, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterByteArray.lift(it) },
        // Error FFI converter
        SdkException.ErrorHandler,
    )
}
    



/**
 * Opaque request and response bytes; the future is freed even when completion throws.
 */
@Throws(SdkException::class)
@Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
suspend fun `updateMyUserRaw`(`request`: kotlin.ByteArray): kotlin.ByteArray {
    return uniffiRustCallAsync(
        UniffiLib.uniffi_fenvavio_sdk_foundation_fn_func_update_my_user_raw(FfiConverterByteArray.lower(`request`),
        ),
        { future, callback, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterByteArray.lift(it) },
        // Error FFI converter
        SdkException.ErrorHandler,
    )
}
    



/**
 * Opaque request and response bytes; the request buffer is allocated here and its ownership passes
 * to the native function.
 */
@Throws(SdkException::class)
@Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
suspend fun `authenticateRaw`(`request`: kotlin.ByteArray): kotlin.ByteArray {
    return uniffiRustCallAsync(
        UniffiLib.uniffi_fenvavio_sdk_foundation_fn_func_authenticate_raw(FfiConverterByteArray.lower(`request`),
        ),
        { future, callback, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterByteArray.lift(it) },
        // Error FFI converter
        SdkException.ErrorHandler,
    )
}
    



/**
 * Takes data rather than a request, but it is carried the same way: a length-prefixed byte buffer
 * in, bytes out.
 */
@Throws(SdkException::class)
@Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
suspend fun `overrideSession`(`data`: kotlin.ByteArray): kotlin.ByteArray {
    return uniffiRustCallAsync(
        UniffiLib.uniffi_fenvavio_sdk_foundation_fn_func_override_session(FfiConverterByteArray.lower(`data`),
        ),
        { future, callback, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterByteArray.lift(it) },
        // Error FFI converter
        SdkException.ErrorHandler,
    )
}
    



/**
 * Opaque request and response bytes, with the same poll loop and error handling as the other Raw
 * calls.
 */
@Throws(SdkException::class)
@Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
suspend fun `refreshSessionRaw`(`request`: kotlin.ByteArray): kotlin.ByteArray {
    return uniffiRustCallAsync(
        UniffiLib.uniffi_fenvavio_sdk_foundation_fn_func_refresh_session_raw(FfiConverterByteArray.lower(`request`),
        ),
        { future, callback, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterByteArray.lift(it) },
        // Error FFI converter
        SdkException.ErrorHandler,
    )
}
    



/**
 * Opaque request and response bytes; the response is decoded only as a byte array, not
 * interpreted.
 */
@Throws(SdkException::class)
@Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
suspend fun `getActiveConfigRaw`(`request`: kotlin.ByteArray): kotlin.ByteArray {
    return uniffiRustCallAsync(
        UniffiLib.uniffi_fenvavio_sdk_foundation_fn_func_get_active_config_raw(FfiConverterByteArray.lower(`request`),
        ),
        { future, callback, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterByteArray.lift(it) },
        // Error FFI converter
        SdkException.ErrorHandler,
    )
}
    



/**
 * Takes no arguments; the completed buffer is decoded as a UserBalance by
 * FfiConverterTypeUserBalance.
 */
@Throws(SdkException::class)
@Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
suspend fun `economyMyBalance`(): UserBalance {
    return uniffiRustCallAsync(
        UniffiLib.uniffi_fenvavio_sdk_foundation_fn_func_economy_my_balance(
        ),
        { future, callback, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterTypeUserBalance.lift(it) },
        // Error FFI converter
        SdkException.ErrorHandler,
    )
}
    



/**
 * Bytes-in, bytes-out counterpart of economyMyBalance, with no decoding of either side in this
 * layer.
 */
@Throws(SdkException::class)
@Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
suspend fun `economyMyBalanceRaw`(`request`: kotlin.ByteArray): kotlin.ByteArray {
    return uniffiRustCallAsync(
        UniffiLib.uniffi_fenvavio_sdk_foundation_fn_func_economy_my_balance_raw(FfiConverterByteArray.lower(`request`),
        ),
        { future, callback, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterByteArray.lift(it) },
        // Error FFI converter
        SdkException.ErrorHandler,
    )
}
    



/**
 * No arguments; the result is decoded as a UserBalance, as in economyMyBalance.
 */
@Throws(SdkException::class)
@Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
suspend fun `economyMyFullBalance`(): UserBalance {
    return uniffiRustCallAsync(
        UniffiLib.uniffi_fenvavio_sdk_foundation_fn_func_economy_my_full_balance(
        ),
        { future, callback, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterTypeUserBalance.lift(it) },
        // Error FFI converter
        SdkException.ErrorHandler,
    )
}
    



/**
 * Bytes-in, bytes-out counterpart of economyMyFullBalance.
 */
@Throws(SdkException::class)
@Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
suspend fun `economyMyFullBalanceRaw`(`request`: kotlin.ByteArray): kotlin.ByteArray {
    return uniffiRustCallAsync(
        UniffiLib.uniffi_fenvavio_sdk_foundation_fn_func_economy_my_full_balance_raw(FfiConverterByteArray.lower(`request`),
        ),
        { future, callback, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterByteArray.lift(it) },
        // Error FFI converter
        SdkException.ErrorHandler,
    )
}
    



/**
 * No arguments; the result is decoded as a UserBalance by FfiConverterTypeUserBalance.
 */
@Throws(SdkException::class)
@Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
suspend fun `economyMyMechanicsBalance`(): UserBalance {
    return uniffiRustCallAsync(
        UniffiLib.uniffi_fenvavio_sdk_foundation_fn_func_economy_my_mechanics_balance(
        ),
        { future, callback, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterTypeUserBalance.lift(it) },
        // Error FFI converter
        SdkException.ErrorHandler,
    )
}
    



/**
 * Bytes-in, bytes-out counterpart of economyMyMechanicsBalance.
 */
@Throws(SdkException::class)
@Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
suspend fun `economyMyMechanicsBalanceRaw`(`request`: kotlin.ByteArray): kotlin.ByteArray {
    return uniffiRustCallAsync(
        UniffiLib.uniffi_fenvavio_sdk_foundation_fn_func_economy_my_mechanics_balance_raw(FfiConverterByteArray.lower(`request`),
        ),
        { future, callback, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterByteArray.lift(it) },
        // Error FFI converter
        SdkException.ErrorHandler,
    )
}
    



/**
 * itemName goes as a raw string buffer and delta as a plain 64-bit value outside any buffer; the
 * resulting balance is decoded with FfiConverterTypeUserBalance.
 */
@Throws(SdkException::class)
@Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
suspend fun `economyTrack`(`itemName`: kotlin.String, `delta`: kotlin.Long): UserBalance {
    return uniffiRustCallAsync(
        UniffiLib.uniffi_fenvavio_sdk_foundation_fn_func_economy_track(FfiConverterString.lower(`itemName`), FfiConverterLong.lower(`delta`),
        ),
        { future, callback, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterTypeUserBalance.lift(it) },
        // Error FFI converter
        SdkException.ErrorHandler,
    )
}
    



/**
 * The whole list is lowered into one buffer: an i32 count followed by each BalanceChange as
 * FfiConverterTypeBalanceChange writes it; an empty list still sends the 4-byte count.
 */
@Throws(SdkException::class)
@Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
suspend fun `economyTrackBatch`(`changes`: List<BalanceChange>): UserBalance {
    return uniffiRustCallAsync(
        UniffiLib.uniffi_fenvavio_sdk_foundation_fn_func_economy_track_batch(FfiConverterSequenceTypeBalanceChange.lower(`changes`),
        ),
        { future, callback, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterTypeUserBalance.lift(it) },
        // Error FFI converter
        SdkException.ErrorHandler,
    )
}
    



/**
 * Bytes-in, bytes-out counterpart of economyTrack.
 */
@Throws(SdkException::class)
@Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
suspend fun `economyTrackRaw`(`request`: kotlin.ByteArray): kotlin.ByteArray {
    return uniffiRustCallAsync(
        UniffiLib.uniffi_fenvavio_sdk_foundation_fn_func_economy_track_raw(FfiConverterByteArray.lower(`request`),
        ),
        { future, callback, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterByteArray.lift(it) },
        // Error FFI converter
        SdkException.ErrorHandler,
    )
}
    



/**
 * The request record is lowered by FfiConverterTypeValidatePurchaseGoogleRequest and the outcome
 * decoded by FfiConverterTypeIapValidationStatus; SdkException signals a declared failure.
 */
@Throws(SdkException::class)
@Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
suspend fun `validatePurchaseGoogle`(`request`: ValidatePurchaseGoogleRequest): IapValidationStatus {
    return uniffiRustCallAsync(
        UniffiLib.uniffi_fenvavio_sdk_foundation_fn_func_validate_purchase_google(FfiConverterTypeValidatePurchaseGoogleRequest.lower(`request`),
        ),
        { future, callback, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterTypeIapValidationStatus.lift(it) },
        // Error FFI converter
        SdkException.ErrorHandler,
    )
}
    



/**
 * Both bundleUid and the result use the top-level string form: raw UTF-8, with the length taken
 * from the buffer's len rather than a prefix.
 */
@Throws(SdkException::class)
@Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
suspend fun `iapIssueInvoice`(`bundleUid`: kotlin.String): kotlin.String {
    return uniffiRustCallAsync(
        UniffiLib.uniffi_fenvavio_sdk_foundation_fn_func_iap_issue_invoice(FfiConverterString.lower(`bundleUid`),
        ),
        { future, callback, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterString.lift(it) },
        // Error FFI converter
        SdkException.ErrorHandler,
    )
}
    



/**
 * The result buffer holds an i32 count and that many length-prefixed strings; liftFromRustBuffer
 * rejects any bytes left after the last one.
 */
@Throws(SdkException::class)
@Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
suspend fun `iapLoadEconomyProductIds`(): List<kotlin.String> {
    return uniffiRustCallAsync(
        UniffiLib.uniffi_fenvavio_sdk_foundation_fn_func_iap_load_economy_product_ids(
        ),
        { future, callback, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterSequenceString.lift(it) },
        // Error FFI converter
        SdkException.ErrorHandler,
    )
}
    



/**
 * A null variation is sent as a single 0 byte, a present one as tag 1 followed by its
 * length-prefixed UTF-8; the reply is a list of records.
 */
@Throws(SdkException::class)
@Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
suspend fun `iapLoadProductsPropositions`(`variation`: kotlin.String?): List<ValuePropositionRecord> {
    return uniffiRustCallAsync(
        UniffiLib.uniffi_fenvavio_sdk_foundation_fn_func_iap_load_products_propositions(FfiConverterOptionalString.lower(`variation`),
        ),
        { future, callback, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterSequenceTypeValuePropositionRecord.lift(it) },
        // Error FFI converter
        SdkException.ErrorHandler,
    )
}
    



/**
 * Bytes-in, bytes-out counterpart of iapLoadProductsPropositions.
 */
@Throws(SdkException::class)
@Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
suspend fun `iapLoadProductsPropositionsRaw`(`request`: kotlin.ByteArray): kotlin.ByteArray {
    return uniffiRustCallAsync(
        UniffiLib.uniffi_fenvavio_sdk_foundation_fn_func_iap_load_products_propositions_raw(FfiConverterByteArray.lower(`request`),
        ),
        { future, callback, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterByteArray.lift(it) },
        // Error FFI converter
        SdkException.ErrorHandler,
    )
}
    



/**
 * Opaque request and response bytes, passed through without inspection.
 */
@Throws(SdkException::class)
@Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
suspend fun `appsFlyerTrackEventRaw`(`request`: kotlin.ByteArray): kotlin.ByteArray {
    return uniffiRustCallAsync(
        UniffiLib.uniffi_fenvavio_sdk_foundation_fn_func_apps_flyer_track_event_raw(FfiConverterByteArray.lower(`request`),
        ),
        { future, callback, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterByteArray.lift(it) },
        // Error FFI converter
        SdkException.ErrorHandler,
    )
}
    



/**
 * Opaque request and response bytes, in the same shape as the other Raw calls.
 */
@Throws(SdkException::class)
@Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
suspend fun `deleteNotificationsRaw`(`request`: kotlin.ByteArray): kotlin.ByteArray {
    return uniffiRustCallAsync(
        UniffiLib.uniffi_fenvavio_sdk_foundation_fn_func_delete_notifications_raw(FfiConverterByteArray.lower(`request`),
        ),
        { future, callback, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterByteArray.lift(it) },
        // Error FFI converter
        SdkException.ErrorHandler,
    )
}
    



/**
 * Opaque request and response bytes; SdkException is raised when the native side reports a
 * declared error.
 */
@Throws(SdkException::class)
@Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
suspend fun `listNotificationsRaw`(`request`: kotlin.ByteArray): kotlin.ByteArray {
    return uniffiRustCallAsync(
        UniffiLib.uniffi_fenvavio_sdk_foundation_fn_func_list_notifications_raw(FfiConverterByteArray.lower(`request`),
        ),
        { future, callback, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterByteArray.lift(it) },
        // Error FFI converter
        SdkException.ErrorHandler,
    )
}
    



/**
 * Opaque request and response bytes, each carried with an i32 length prefix.
 */
@Throws(SdkException::class)
@Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
suspend fun `getMyPersonalizationRaw`(`request`: kotlin.ByteArray): kotlin.ByteArray {
    return uniffiRustCallAsync(
        UniffiLib.uniffi_fenvavio_sdk_foundation_fn_func_get_my_personalization_raw(FfiConverterByteArray.lower(`request`),
        ),
        { future, callback, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterByteArray.lift(it) },
        // Error FFI converter
        SdkException.ErrorHandler,
    )
}
    



/**
 * Opaque request and response bytes; only the byte-array framing is checked when the result is
 * lifted.
 */
@Throws(SdkException::class)
@Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
suspend fun `listFeatureFlagDefinitionsRaw`(`request`: kotlin.ByteArray): kotlin.ByteArray {
    return uniffiRustCallAsync(
        UniffiLib.uniffi_fenvavio_sdk_foundation_fn_func_list_feature_flag_definitions_raw(FfiConverterByteArray.lower(`request`),
        ),
        { future, callback, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterByteArray.lift(it) },
        // Error FFI converter
        SdkException.ErrorHandler,
    )
}
    



/**
 * trigger is lowered by FfiConverterTypeReassignmentTrigger; extraProperties goes as an optional,
 * so null is one 0 byte and a present array is tag 1, an i32 length and the bytes. The result
 * comes back as a plain byte array.
 */
@Throws(SdkException::class)
@Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
suspend fun `reassign`(`trigger`: ReassignmentTrigger, `extraProperties`: kotlin.ByteArray?): kotlin.ByteArray {
    return uniffiRustCallAsync(
        UniffiLib.uniffi_fenvavio_sdk_foundation_fn_func_reassign(FfiConverterTypeReassignmentTrigger.lower(`trigger`), FfiConverterOptionalByteArray.lower(`extraProperties`),
        ),
        { future, callback, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterByteArray.lift(it) },
        // Error FFI converter
        SdkException.ErrorHandler,
    )
}
    



/**
 * Opaque request and response bytes, in the same shape as the other Raw calls.
 */
@Throws(SdkException::class)
@Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
suspend fun `submitMyPendingFeatureFlagVariationRaw`(`request`: kotlin.ByteArray): kotlin.ByteArray {
    return uniffiRustCallAsync(
        UniffiLib.uniffi_fenvavio_sdk_foundation_fn_func_submit_my_pending_feature_flag_variation_raw(FfiConverterByteArray.lower(`request`),
        ),
        { future, callback, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterByteArray.lift(it) },
        // Error FFI converter
        SdkException.ErrorHandler,
    )
}
    



/**
 * Opaque request and response bytes; the future is freed whether or not completion succeeds.
 */
@Throws(SdkException::class)
@Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
suspend fun `getMyStateRaw`(`request`: kotlin.ByteArray): kotlin.ByteArray {
    return uniffiRustCallAsync(
        UniffiLib.uniffi_fenvavio_sdk_foundation_fn_func_get_my_state_raw(FfiConverterByteArray.lower(`request`),
        ),
        { future, callback, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterByteArray.lift(it) },
        // Error FFI converter
        SdkException.ErrorHandler,
    )
}
    



/**
 * Opaque request and response bytes, with failures thrown as SdkException.
 */
@Throws(SdkException::class)
@Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
suspend fun `getUserStateRaw`(`request`: kotlin.ByteArray): kotlin.ByteArray {
    return uniffiRustCallAsync(
        UniffiLib.uniffi_fenvavio_sdk_foundation_fn_func_get_user_state_raw(FfiConverterByteArray.lower(`request`),
        ),
        { future, callback, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterByteArray.lift(it) },
        // Error FFI converter
        SdkException.ErrorHandler,
    )
}
    



/**
 * Opaque request and response bytes, passed through unchanged.
 */
@Throws(SdkException::class)
@Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
suspend fun `listMyStatesRaw`(`request`: kotlin.ByteArray): kotlin.ByteArray {
    return uniffiRustCallAsync(
        UniffiLib.uniffi_fenvavio_sdk_foundation_fn_func_list_my_states_raw(FfiConverterByteArray.lower(`request`),
        ),
        { future, callback, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterByteArray.lift(it) },
        // Error FFI converter
        SdkException.ErrorHandler,
    )
}
    



/**
 * Opaque request and response bytes, in the same shape as the other Raw calls.
 */
@Throws(SdkException::class)
@Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
suspend fun `listUserStatesRaw`(`request`: kotlin.ByteArray): kotlin.ByteArray {
    return uniffiRustCallAsync(
        UniffiLib.uniffi_fenvavio_sdk_foundation_fn_func_list_user_states_raw(FfiConverterByteArray.lower(`request`),
        ),
        { future, callback, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterByteArray.lift(it) },
        // Error FFI converter
        SdkException.ErrorHandler,
    )
}
    



/**
 * Unlike the other state calls it takes a plain string key, sent as raw UTF-8 with no prefix, yet
 * it still returns opaque bytes.
 */
@Throws(SdkException::class)
@Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
suspend fun `rollbackMyStateRaw`(`key`: kotlin.String): kotlin.ByteArray {
    return uniffiRustCallAsync(
        UniffiLib.uniffi_fenvavio_sdk_foundation_fn_func_rollback_my_state_raw(FfiConverterString.lower(`key`),
        ),
        { future, callback, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterByteArray.lift(it) },
        // Error FFI converter
        SdkException.ErrorHandler,
    )
}
    



/**
 * Opaque request and response bytes; the request buffer's ownership passes to the native function.
 */
@Throws(SdkException::class)
@Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
suspend fun `saveMyStateRaw`(`request`: kotlin.ByteArray): kotlin.ByteArray {
    return uniffiRustCallAsync(
        UniffiLib.uniffi_fenvavio_sdk_foundation_fn_func_save_my_state_raw(FfiConverterByteArray.lower(`request`),
        ),
        { future, callback, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterByteArray.lift(it) },
        // Error FFI converter
        SdkException.ErrorHandler,
    )
}
    



/**
 * No arguments, so the native function is called with an empty argument list; the reply comes back
 * length-prefixed and is read by FfiConverterByteArray.
 */
@Throws(SdkException::class)
@Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
suspend fun `requestTime`(): kotlin.ByteArray {
    return uniffiRustCallAsync(
        UniffiLib.uniffi_fenvavio_sdk_foundation_fn_func_request_time(
        ),
        { future, callback, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterByteArray.lift(it) },
        // Error FFI converter
        SdkException.ErrorHandler,
    )
}
    



/**
 * Opaque request and response bytes, in the same shape as the other Raw calls.
 */
@Throws(SdkException::class)
@Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
suspend fun `addTournamentScoreRaw`(`request`: kotlin.ByteArray): kotlin.ByteArray {
    return uniffiRustCallAsync(
        UniffiLib.uniffi_fenvavio_sdk_foundation_fn_func_add_tournament_score_raw(FfiConverterByteArray.lower(`request`),
        ),
        { future, callback, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterByteArray.lift(it) },
        // Error FFI converter
        SdkException.ErrorHandler,
    )
}
    



/**
 * Opaque request and response bytes, with failures thrown as SdkException.
 */
@Throws(SdkException::class)
@Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
suspend fun `claimTournamentRewardRaw`(`request`: kotlin.ByteArray): kotlin.ByteArray {
    return uniffiRustCallAsync(
        UniffiLib.uniffi_fenvavio_sdk_foundation_fn_func_claim_tournament_reward_raw(FfiConverterByteArray.lower(`request`),
        ),
        { future, callback, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterByteArray.lift(it) },
        // Error FFI converter
        SdkException.ErrorHandler,
    )
}
    



/**
 * Opaque request and response bytes, decoded here only as a byte array.
 */
@Throws(SdkException::class)
@Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
suspend fun `getTournamentStateRaw`(`request`: kotlin.ByteArray): kotlin.ByteArray {
    return uniffiRustCallAsync(
        UniffiLib.uniffi_fenvavio_sdk_foundation_fn_func_get_tournament_state_raw(FfiConverterByteArray.lower(`request`),
        ),
        { future, callback, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterByteArray.lift(it) },
        // Error FFI converter
        SdkException.ErrorHandler,
    )
}
    



/**
 * Opaque request and response bytes; the poll loop repeats until the future reports READY.
 */
@Throws(SdkException::class)
@Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
suspend fun `joinTournamentRaw`(`request`: kotlin.ByteArray): kotlin.ByteArray {
    return uniffiRustCallAsync(
        UniffiLib.uniffi_fenvavio_sdk_foundation_fn_func_join_tournament_raw(FfiConverterByteArray.lower(`request`),
        ),
        { future, callback, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterByteArray.lift(it) },
        // Error FFI converter
        SdkException.ErrorHandler,
    )
}
    



/**
 * Opaque request and response bytes, in the same shape as the other Raw calls.
 */
@Throws(SdkException::class)
@Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
suspend fun `listTournamentsRaw`(`request`: kotlin.ByteArray): kotlin.ByteArray {
    return uniffiRustCallAsync(
        UniffiLib.uniffi_fenvavio_sdk_foundation_fn_func_list_tournaments_raw(FfiConverterByteArray.lower(`request`),
        ),
        { future, callback, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_fenvavio_sdk_foundation_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterByteArray.lift(it) },
        // Error FFI converter
        SdkException.ErrorHandler,
    )
}
    



/**
 * Runs synchronously on the calling thread with no future. The native function returns nothing,
 * and a declared failure is thrown as SdkException after it returns.
 */
@Throws(SdkException::class)
fun `collectMetadata`(`request`: kotlin.ByteArray)  {
    uniffiRustCallWithError(SdkException.ErrorHandler) { _status ->
    UniffiLib.uniffi_fenvavio_sdk_foundation_fn_func_collect_metadata(FfiConverterByteArray.lower(`request`),_status)
}
    
}
    /**
     * Synchronous: apiKey is lowered as a raw UTF-8 buffer, and the Int result passes through
     * unchanged, returned only when the status is success.
     */
    @Throws(SdkException::class)
fun `initialize`(`apiKey`: kotlin.String): kotlin.Int {
    return FfiConverterInt.lift(
    uniffiRustCallWithError(SdkException.ErrorHandler) { _status ->
    UniffiLib.uniffi_fenvavio_sdk_foundation_fn_func_initialize(FfiConverterString.lower(`apiKey`),_status)
}
    )
}
    
/**
 * Declares no error type and so goes through uniffiRustCall, which turns a CALL_ERROR into
 * InternalException rather than SdkException; level and the result cross as plain ints.
 */
fun `setLogLevel`(`level`: kotlin.Int): kotlin.Int {
    return FfiConverterInt.lift(
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_fenvavio_sdk_foundation_fn_func_set_log_level(FfiConverterInt.lower(`level`),_status)
}
    )
}
