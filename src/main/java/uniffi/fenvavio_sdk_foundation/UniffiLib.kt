/*
 * Binds the Kotlin side to the native foundation library. Each external fun is a JNA direct-mapped
 * symbol, registered once when this object initialises. Most functions take their arguments as
 * RustBuffer.ByValue and return a Long, which the caller then passes as the handle to the
 * rust_future poll, complete and free functions of the matching kind. The remaining calls run
 * synchronously and report failure by filling the UniffiRustCallStatus passed as their last
 * argument.
 */
package uniffi.fenvavio_sdk_foundation

import com.sun.jna.Native

// The FFI functions the public API calls. Touching this object first runs IntegrityCheckingUniffiLib's
// checks, then binds the same library by JNA direct mapping.
internal object UniffiLib {
    /**
     * Runs once, on first access to UniffiLib. If either step throws, the object never finishes
     * initialising and later accesses fail too, so no call below can reach an unbound symbol.
     */
    init {
        // A bare reference whose only effect is to force that object's initialiser to run before
        // registration.
        IntegrityCheckingUniffiLib
        // Native.register links every external fun in UniffiLib by its exact name, and a name
        // missing from the loaded library fails here rather than at call time. A renamed
        // declaration must therefore still match its native symbol.
        Native.register(UniffiLib::class.java, findLibraryName("fenvavio_sdk_foundation"))
    }

    /**
     * The event type and its properties both cross as RustBuffer values; the returned Long is a
     * future handle, not the result.
     */
    external fun uniffi_fenvavio_sdk_foundation_fn_func_capture_event(`eventType`: RustBuffer.ByValue,`eventProperties`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_fenvavio_sdk_foundation_fn_func_save_user_property(`operation`: RustBuffer.ByValue,`name`: RustBuffer.ByValue,`value`: RustBuffer.ByValue,
    ): Long
    /**
     * The _raw functions take one request buffer that is already encoded and hand back a future
     * handle; this object neither builds nor checks that encoding.
     */
    external fun uniffi_fenvavio_sdk_foundation_fn_func_delete_my_custom_user_properties_raw(`request`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_fenvavio_sdk_foundation_fn_func_link_raw(`request`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_fenvavio_sdk_foundation_fn_func_list_my_custom_user_properties_raw(`request`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_fenvavio_sdk_foundation_fn_func_list_my_user_properties_raw(`request`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_fenvavio_sdk_foundation_fn_func_update_installation_attribution_raw(`request`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_fenvavio_sdk_foundation_fn_func_update_my_custom_user_properties_raw(`request`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_fenvavio_sdk_foundation_fn_func_update_my_user_raw(`request`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_fenvavio_sdk_foundation_fn_func_authenticate_raw(`request`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_fenvavio_sdk_foundation_fn_func_override_session(`data`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_fenvavio_sdk_foundation_fn_func_refresh_session_raw(`request`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_fenvavio_sdk_foundation_fn_func_get_active_config_raw(`request`: RustBuffer.ByValue,
    ): Long
    /**
     * Takes no arguments, while the _raw variant below takes a request buffer; the full and
     * mechanics balance calls pair up the same way.
     */
    external fun uniffi_fenvavio_sdk_foundation_fn_func_economy_my_balance(
    ): Long
    external fun uniffi_fenvavio_sdk_foundation_fn_func_economy_my_balance_raw(`request`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_fenvavio_sdk_foundation_fn_func_economy_my_full_balance(
    ): Long
    external fun uniffi_fenvavio_sdk_foundation_fn_func_economy_my_full_balance_raw(`request`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_fenvavio_sdk_foundation_fn_func_economy_my_mechanics_balance(
    ): Long
    external fun uniffi_fenvavio_sdk_foundation_fn_func_economy_my_mechanics_balance_raw(`request`: RustBuffer.ByValue,
    ): Long
    /**
     * itemName crosses as a buffer and delta as a plain Long, the same two fields BalanceChange
     * holds; the batch form takes all its changes in one buffer.
     */
    external fun uniffi_fenvavio_sdk_foundation_fn_func_economy_track(`itemName`: RustBuffer.ByValue,`delta`: Long,
    ): Long
    external fun uniffi_fenvavio_sdk_foundation_fn_func_economy_track_batch(`changes`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_fenvavio_sdk_foundation_fn_func_economy_track_raw(`request`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_fenvavio_sdk_foundation_fn_func_validate_purchase_google(`request`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_fenvavio_sdk_foundation_fn_func_iap_issue_invoice(`bundleUid`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_fenvavio_sdk_foundation_fn_func_iap_load_economy_product_ids(
    ): Long
    external fun uniffi_fenvavio_sdk_foundation_fn_func_iap_load_products_propositions(`variation`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_fenvavio_sdk_foundation_fn_func_iap_load_products_propositions_raw(`request`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_fenvavio_sdk_foundation_fn_func_apps_flyer_track_event_raw(`request`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_fenvavio_sdk_foundation_fn_func_delete_notifications_raw(`request`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_fenvavio_sdk_foundation_fn_func_list_notifications_raw(`request`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_fenvavio_sdk_foundation_fn_func_get_my_personalization_raw(`request`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_fenvavio_sdk_foundation_fn_func_list_feature_flag_definitions_raw(`request`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_fenvavio_sdk_foundation_fn_func_reassign(`trigger`: RustBuffer.ByValue,`extraProperties`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_fenvavio_sdk_foundation_fn_func_submit_my_pending_feature_flag_variation_raw(`request`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_fenvavio_sdk_foundation_fn_func_get_my_state_raw(`request`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_fenvavio_sdk_foundation_fn_func_get_user_state_raw(`request`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_fenvavio_sdk_foundation_fn_func_list_my_states_raw(`request`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_fenvavio_sdk_foundation_fn_func_list_user_states_raw(`request`: RustBuffer.ByValue,
    ): Long
    /**
     * Unlike its neighbours, this takes a key buffer rather than a request.
     */
    external fun uniffi_fenvavio_sdk_foundation_fn_func_rollback_my_state_raw(`key`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_fenvavio_sdk_foundation_fn_func_save_my_state_raw(`request`: RustBuffer.ByValue,
    ): Long
    /**
     * Takes no arguments and still returns a future handle.
     */
    external fun uniffi_fenvavio_sdk_foundation_fn_func_request_time(
    ): Long
    external fun uniffi_fenvavio_sdk_foundation_fn_func_add_tournament_score_raw(`request`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_fenvavio_sdk_foundation_fn_func_claim_tournament_reward_raw(`request`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_fenvavio_sdk_foundation_fn_func_get_tournament_state_raw(`request`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_fenvavio_sdk_foundation_fn_func_join_tournament_raw(`request`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_fenvavio_sdk_foundation_fn_func_list_tournaments_raw(`request`: RustBuffer.ByValue,
    ): Long
    /**
     * From here on the calls are synchronous: the caller passes a UniffiRustCallStatus for the
     * native side to fill on failure and reads it after the call returns.
     */
    external fun uniffi_fenvavio_sdk_foundation_fn_func_collect_metadata(`request`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * initialize and set_log_level return an Int alongside the status; the level crosses as a
     * plain Int, not a buffer.
     */
    external fun uniffi_fenvavio_sdk_foundation_fn_func_initialize(`apiKey`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Int
    external fun uniffi_fenvavio_sdk_foundation_fn_func_set_log_level(`level`: Int,uniffi_out_err: UniffiRustCallStatus,
    ): Int
    /**
     * Protocol for futures that yield a RustBuffer. poll registers callback, which is invoked with
     * callbackData when the future may have progressed, and poll is repeated until the future
     * reports ready. complete then yields the buffer and fills the status with any error, and free
     * releases the handle last.
     */
    external fun ffi_fenvavio_sdk_foundation_rust_future_poll_rust_buffer(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    external fun ffi_fenvavio_sdk_foundation_rust_future_complete_rust_buffer(`handle`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    external fun ffi_fenvavio_sdk_foundation_rust_future_free_rust_buffer(`handle`: Long,
    ): Unit
    /**
     * The same poll, complete and free order applies to futures with no value; here complete
     * reports only through the status.
     */
    external fun ffi_fenvavio_sdk_foundation_rust_future_poll_void(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    external fun ffi_fenvavio_sdk_foundation_rust_future_complete_void(`handle`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    external fun ffi_fenvavio_sdk_foundation_rust_future_free_void(`handle`: Long,
    ): Unit
    /**
     * alloc asks the native side for a buffer of size bytes. Such buffers are handed back through
     * rustbuffer_free; the JVM's garbage collector does not reclaim them.
     */
    external fun ffi_fenvavio_sdk_foundation_rustbuffer_alloc(`size`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    external fun ffi_fenvavio_sdk_foundation_rustbuffer_free(`buf`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
}
