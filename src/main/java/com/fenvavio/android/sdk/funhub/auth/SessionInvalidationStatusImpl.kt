/*
 * Backs the invalidation flag with the session row in the DAO. Writes that fail are logged and
 * dropped, while reads that fail are logged and answered as invalidated, so a broken store never
 * throws and always looks invalidated.
 */
package com.fenvavio.android.sdk.funhub.auth

import com.fenvavio.android.sdk.db.identity.IdentityMetadataSyncDao
import com.fenvavio.android.sdk.logging.FenvaVioLogging

internal class SessionInvalidationStatusImpl(private val dao: IdentityMetadataSyncDao) :
    SessionInvalidationStatus {
    override fun markInvalidated() {
        // Log Room failures instead of swallowing them.
        try {
            dao.markSessionInvalidated()
        } catch (e: Throwable) {
            FenvaVioLogging.error("Failed to mark session invalidated: ${e.message}")
        }
    }

    override val isInvalidated: Boolean
        get() {
            // If the session can't be read, treat it as invalidated.
            return try {
                // A missing session row yields false; only a stored row with its invalidated flag
                // set reports true.
                dao.userSession()?.invalidated == true
            } catch (e: Throwable) {
                FenvaVioLogging.error("Failed to read session invalidation flag: ${e.message}")
                true
            }
        }
}
