/*
 * Loads the native library through JNA direct mapping and declares a getter for the library's
 * contract version plus one checksum getter per exported function. The first access to this object
 * runs loading, binding and both checks in that order, once per class loader. The check helpers
 * receive the object itself and call the getters declared here, so binding has to come before
 * either check. If any step throws, the JVM marks the object's class as failed to initialize, and
 * later accesses fail as well.
 */
package uniffi.fenvavio_sdk_foundation

import com.sun.jna.Native

/**
 * As a Kotlin object, its init block runs once, lazily, on first reference, and the JVM serializes
 * that initialization across threads, so callers never need to order these steps themselves.
 */
object IntegrityCheckingUniffiLib {
    // Binds the native methods below and verifies the library's contract version and API checksums
    init {
        // Direct mapping binds each external function below to the native symbol of the same name.
        // It must run before any of them is called, or the JVM throws UnsatisfiedLinkError. The
        // library name goes through findLibraryName before loading.
        Native.register(IntegrityCheckingUniffiLib::class.java, findLibraryName("fenvavio_sdk_foundation"))
        // Passing this gives the helper the just-bound object, so it can call the contract-version
        // getter through it. This runs before the checksum pass.
        uniffiCheckContractApiVersion(this)
        // Runs the same way for the per-function checksums, but after the version check, so
        // checksums are only read once the contract version has been checked.
        uniffiCheckApiChecksums(this)
    }

    /**
     * JNA takes the declared Kotlin types as the native signature, so each return type here has to
     * agree with the exported symbol. Here that is Int for the contract version.
     */
    external fun ffi_fenvavio_sdk_foundation_uniffi_contract_version(
    ): Int
    /**
     * Each checksum getter takes no arguments and returns a 16-bit Short. Registration binds only
     * the functions declared in this object, so the checksum pass can call only getters that
     * appear here.
     */
    external fun uniffi_fenvavio_sdk_foundation_checksum_func_capture_event(
    ): Short
    external fun uniffi_fenvavio_sdk_foundation_checksum_func_economy_my_balance(
    ): Short
    external fun uniffi_fenvavio_sdk_foundation_checksum_func_economy_my_mechanics_balance(
    ): Short
    external fun uniffi_fenvavio_sdk_foundation_checksum_func_economy_my_full_balance(
    ): Short
    external fun uniffi_fenvavio_sdk_foundation_checksum_func_economy_track(
    ): Short
    external fun uniffi_fenvavio_sdk_foundation_checksum_func_economy_track_batch(
    ): Short
    external fun uniffi_fenvavio_sdk_foundation_checksum_func_iap_issue_invoice(
    ): Short
    external fun uniffi_fenvavio_sdk_foundation_checksum_func_iap_load_economy_product_ids(
    ): Short
    external fun uniffi_fenvavio_sdk_foundation_checksum_func_iap_load_products_propositions(
    ): Short
    external fun uniffi_fenvavio_sdk_foundation_checksum_func_initialize(
    ): Short
    external fun uniffi_fenvavio_sdk_foundation_checksum_func_request_time(
    ): Short
    external fun uniffi_fenvavio_sdk_foundation_checksum_func_override_session(
    ): Short
    external fun uniffi_fenvavio_sdk_foundation_checksum_func_save_user_property(
    ): Short
    external fun uniffi_fenvavio_sdk_foundation_checksum_func_set_log_level(
    ): Short
    external fun uniffi_fenvavio_sdk_foundation_checksum_func_collect_metadata(
    ): Short
    external fun uniffi_fenvavio_sdk_foundation_checksum_func_update_installation_attribution_raw(
    ): Short
    external fun uniffi_fenvavio_sdk_foundation_checksum_func_refresh_session_raw(
    ): Short
    external fun uniffi_fenvavio_sdk_foundation_checksum_func_economy_my_balance_raw(
    ): Short
    external fun uniffi_fenvavio_sdk_foundation_checksum_func_economy_my_mechanics_balance_raw(
    ): Short
    external fun uniffi_fenvavio_sdk_foundation_checksum_func_economy_my_full_balance_raw(
    ): Short
    external fun uniffi_fenvavio_sdk_foundation_checksum_func_economy_track_raw(
    ): Short
    external fun uniffi_fenvavio_sdk_foundation_checksum_func_iap_load_products_propositions_raw(
    ): Short
    external fun uniffi_fenvavio_sdk_foundation_checksum_func_update_my_user_raw(
    ): Short
    external fun uniffi_fenvavio_sdk_foundation_checksum_func_get_my_state_raw(
    ): Short
    external fun uniffi_fenvavio_sdk_foundation_checksum_func_list_my_states_raw(
    ): Short
    external fun uniffi_fenvavio_sdk_foundation_checksum_func_save_my_state_raw(
    ): Short
    external fun uniffi_fenvavio_sdk_foundation_checksum_func_rollback_my_state_raw(
    ): Short
    external fun uniffi_fenvavio_sdk_foundation_checksum_func_get_user_state_raw(
    ): Short
    external fun uniffi_fenvavio_sdk_foundation_checksum_func_list_user_states_raw(
    ): Short
    external fun uniffi_fenvavio_sdk_foundation_checksum_func_reassign(
    ): Short
    external fun uniffi_fenvavio_sdk_foundation_checksum_func_link_raw(
    ): Short
    external fun uniffi_fenvavio_sdk_foundation_checksum_func_get_my_personalization_raw(
    ): Short
    external fun uniffi_fenvavio_sdk_foundation_checksum_func_get_active_config_raw(
    ): Short
    external fun uniffi_fenvavio_sdk_foundation_checksum_func_list_feature_flag_definitions_raw(
    ): Short
    external fun uniffi_fenvavio_sdk_foundation_checksum_func_submit_my_pending_feature_flag_variation_raw(
    ): Short
    external fun uniffi_fenvavio_sdk_foundation_checksum_func_apps_flyer_track_event_raw(
    ): Short
    external fun uniffi_fenvavio_sdk_foundation_checksum_func_delete_notifications_raw(
    ): Short
    external fun uniffi_fenvavio_sdk_foundation_checksum_func_list_notifications_raw(
    ): Short
    external fun uniffi_fenvavio_sdk_foundation_checksum_func_validate_purchase_google(
    ): Short
    external fun uniffi_fenvavio_sdk_foundation_checksum_func_list_my_user_properties_raw(
    ): Short
    external fun uniffi_fenvavio_sdk_foundation_checksum_func_list_my_custom_user_properties_raw(
    ): Short
    external fun uniffi_fenvavio_sdk_foundation_checksum_func_delete_my_custom_user_properties_raw(
    ): Short
    external fun uniffi_fenvavio_sdk_foundation_checksum_func_update_my_custom_user_properties_raw(
    ): Short
    external fun uniffi_fenvavio_sdk_foundation_checksum_func_authenticate_raw(
    ): Short
    external fun uniffi_fenvavio_sdk_foundation_checksum_func_add_tournament_score_raw(
    ): Short
    external fun uniffi_fenvavio_sdk_foundation_checksum_func_claim_tournament_reward_raw(
    ): Short
    external fun uniffi_fenvavio_sdk_foundation_checksum_func_get_tournament_state_raw(
    ): Short
    external fun uniffi_fenvavio_sdk_foundation_checksum_func_join_tournament_raw(
    ): Short
    external fun uniffi_fenvavio_sdk_foundation_checksum_func_list_tournaments_raw(
    ): Short
}
