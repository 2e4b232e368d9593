package com.fenvavio.android.sdk.db.identity

import com.fenvavio.android.sdk.db.monotonicity.MonotonicCounterSyncDao

/**
 * Contract for identity metadata collection and bundling.
 *
 * @see [IdentityMetadata] for the concrete implementation
 */
interface IdentityMetadataApi {

    // ── Collection (write path) ──────────────────────────────────────────────

    /** Stores serialized metadata bytes. */
    fun collectMetadata(dao: IdentityMetadataSyncDao, data: ByteArray, seconds: Long, nanoseconds: Int)

    /** Stores a single event under the given key. */
    fun collectEvent(dao: IdentityMetadataSyncDao, counterDao: MonotonicCounterSyncDao, data: ByteArray, key: String, seconds: Long, nanoseconds: Int)

    /** Stores a user property with deduplication metadata. */
    fun saveUserProperty(dao: IdentityMetadataSyncDao, data: ByteArray, dedupKey: String?, conflictMode: Int, seconds: Long, nanoseconds: Int)

    // ── Read path ────────────────────────────────────────────────────────────

    /** Returns packed metadata: locale name, user session, analytics metadata and user properties. */
    fun metadata(dao: IdentityMetadataSyncDao): ByteArray

    /** Returns up to [limit] events (0 or less = all). Non-destructive. */
    fun events(dao: IdentityMetadataSyncDao, limit: Int): ByteArray

    /** Returns all user properties. Non-destructive. */
    fun userProperties(dao: IdentityMetadataSyncDao): ByteArray

    /** Returns the remaining row count for events. */
    fun eventsCount(dao: IdentityMetadataSyncDao): Int

    /** Returns the remaining row count for user properties. */
    fun userPropertiesCount(dao: IdentityMetadataSyncDao): Int

    // ── Cleanup ──────────────────────────────────────────────────────────────

    /** Deletes events whose ids are in [keys]. A null or empty key set clears all events. */
    fun clearEvents(dao: IdentityMetadataSyncDao, keys: Set<String>?, count: Int)

    /** Deletes all user properties. */
    fun clearUserProperties(dao: IdentityMetadataSyncDao)
}
