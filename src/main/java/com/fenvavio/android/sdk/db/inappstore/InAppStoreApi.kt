package com.fenvavio.android.sdk.db.inappstore

/**
 * Contract for persisting and retrieving the in-app store snapshot.
 */
interface InAppStoreApi {
    /**
     * The creation time is passed as whole seconds plus a nanosecond part.
     */
    fun save(dao: InAppStoreSyncDao, data: ByteArray, seconds: Long, nanoseconds: Int)
    fun read(dao: InAppStoreSyncDao): ByteArray
}
