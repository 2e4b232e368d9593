package com.fenvavio.android.sdk.db.identity

import androidx.room.Dao
import androidx.room.Query

/**
 * Suspend DAO for async call sites.
 * The sync path uses [IdentityMetadataSyncDao].
 */
@Dao
interface IdentityMetadataAsyncDao {
    /**
     * This returns the newest session by createdAt, or null when userSession is empty.
     */
    @Query("SELECT * FROM userSession ORDER BY createdAt DESC LIMIT 1")
    suspend fun userSession(): UserSessionEntity?
}
