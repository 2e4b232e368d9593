/*
 * Callback contract receiving refreshed session bytes and the DAO they were stored through.
 */
package com.fenvavio.android.sdk.funhub.auth

import com.fenvavio.android.sdk.db.identity.IdentityMetadataSyncDao

interface SessionRefreshedObserver {
    fun refreshed(dao: IdentityMetadataSyncDao, session: ByteArray)
}
