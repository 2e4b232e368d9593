/*
 * Bundles the data-access objects, API objects and Room databases for user progress, identity
 * metadata, personalization, economy balance and in-app store data, so they can be passed around
 * as one value. Its one operation, wipeStorage, maps string keys to the matching Room database and
 * empties every table in it. It logs each wipe and warns about keys it does not recognise.
 */
package com.fenvavio.android.sdk.memory

import androidx.room.RoomDatabase
import com.fenvavio.android.sdk.db.economy.EconomyBalanceApi
import com.fenvavio.android.sdk.db.economy.EconomyBalanceDatabase
import com.fenvavio.android.sdk.db.economy.EconomyBalanceSyncDao
import com.fenvavio.android.sdk.db.identity.IdentityDatabase
import com.fenvavio.android.sdk.db.identity.IdentityMetadataApi
import com.fenvavio.android.sdk.db.identity.IdentityMetadataSyncDao
import com.fenvavio.android.sdk.db.inappstore.InAppStoreApi
import com.fenvavio.android.sdk.db.inappstore.InAppStoreDatabase
import com.fenvavio.android.sdk.db.inappstore.InAppStoreSyncDao
import com.fenvavio.android.sdk.db.monotonicity.MonotonicCounterSyncDao
import com.fenvavio.android.sdk.db.personalization.PersonalizationApi
import com.fenvavio.android.sdk.db.personalization.PersonalizationDatabase
import com.fenvavio.android.sdk.db.personalization.PersonalizationSyncDao
import com.fenvavio.android.sdk.db.progress.OfflineStateStorageConfigFactoryApi
import com.fenvavio.android.sdk.db.progress.ProgressPersistenceApi
import com.fenvavio.android.sdk.db.progress.UserProgressDatabase
import com.fenvavio.android.sdk.db.progress.UserProgressHistorySyncDao
import com.fenvavio.android.sdk.db.progress.UserProgressSyncDao
import com.fenvavio.android.sdk.logging.FenvaVioLogging

data class PersistencePlatform(
    val userProgressDao: UserProgressSyncDao,
    val userProgressHistoryDao: UserProgressHistorySyncDao,
    val progressApi: ProgressPersistenceApi,
    val limitFactoryApi: OfflineStateStorageConfigFactoryApi,
    val identityMetadataDao: IdentityMetadataSyncDao,
    val monotonicCounterSyncDao: MonotonicCounterSyncDao,
    val identityMetadataApi: IdentityMetadataApi,
    val personalizationDao: PersonalizationSyncDao,
    val personalizationApi: PersonalizationApi,
    val economyBalanceDao: EconomyBalanceSyncDao,
    val economyBalanceApi: EconomyBalanceApi,
    val inAppStoreDao: InAppStoreSyncDao,
    val inAppStoreApi: InAppStoreApi,
    val progressDatabase: UserProgressDatabase,
    val identityDatabase: IdentityDatabase,
    val personalizationDatabase: PersonalizationDatabase,
    val economyDatabase: EconomyBalanceDatabase,
    val inAppStoreDatabase: InAppStoreDatabase
) {
    /**
     * Keys must match exactly, including case: "progress" clears progressDatabase, while
     * "Progress" is skipped. An empty array does nothing, and a repeated key clears the same
     * database again and logs again. Room's clearAllTables refuses to run on the main thread, so
     * call this from a background thread.
     */
    fun wipeStorage(storageTypes: Array<String>) {
        storageTypes.forEach { type ->
            val db: RoomDatabase? = when (type) {
                "progress" -> progressDatabase
                "personalization" -> personalizationDatabase
                "economyBalance" -> economyDatabase
                "identityMetadata" -> identityDatabase
                "inAppStore" -> inAppStoreDatabase
                else -> {
                    // Unknown keys yield null, so the loop moves on to the next key instead of
                    // throwing.
                    FenvaVioLogging.warning("Ignoring unknown storage type for wipe: $type")
                    null
                }
            }
            // The ?. chain stops at null, so the info line is logged only for keys that mapped to
            // a database.
            db?.clearAllTables()?.also {
                FenvaVioLogging.info("Wiped storage type: $type")
            }
        }
    }
}
