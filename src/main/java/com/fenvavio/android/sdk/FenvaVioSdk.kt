/*
 * Builds one process-wide SDK object that opens the progress, identity, personalization, economy
 * and in-app store databases, takes their DAOs, and bundles them with the auth, purchase,
 * notification, personalization and economy callbacks into a single Compose object for the native
 * foundation library. Calling init first compares the API key with the stored one and, if it
 * changed, tears the native engine down and wipes every store. It then passes the stored user
 * session and Compose to native setup. Only if setup returns 0 does it call native initialize with
 * the key. Status codes from native calls are returned to the caller.
 */
package com.fenvavio.android.sdk

import android.content.Context

import com.fenvavio.android.sdk.datahub.DatahubSdk
import com.fenvavio.android.sdk.db.packEntityInto
import com.fenvavio.android.sdk.db.economy.EconomyBalanceDatabase
import com.fenvavio.android.sdk.db.economy.EconomyBalancePersistence
import com.fenvavio.android.sdk.db.economy.EconomyBalanceSyncDao
import com.fenvavio.android.sdk.db.identity.IdentityDatabase
import com.fenvavio.android.sdk.db.identity.IdentityMetadata
import com.fenvavio.android.sdk.db.identity.IdentityMetadataSyncDao
import com.fenvavio.android.sdk.db.inappstore.InAppStore
import com.fenvavio.android.sdk.db.inappstore.InAppStoreDatabase
import com.fenvavio.android.sdk.db.inappstore.InAppStoreSyncDao
import com.fenvavio.android.sdk.db.personalization.Personalization
import com.fenvavio.android.sdk.db.personalization.PersonalizationDatabase
import com.fenvavio.android.sdk.db.personalization.PersonalizationSyncDao
import com.fenvavio.android.sdk.db.progress.OfflineStateStorageConfigFactory
import com.fenvavio.android.sdk.db.progress.UserProgressDatabase
import com.fenvavio.android.sdk.db.progress.UserProgressHistorySyncDao
import com.fenvavio.android.sdk.db.progress.UserProgressPersistence
import com.fenvavio.android.sdk.db.progress.UserProgressSyncDao
import com.fenvavio.android.sdk.funhub.FunhubSdk
import com.fenvavio.android.sdk.funhub.auth.Auth
import com.fenvavio.android.sdk.funhub.auth.SessionInvalidationStatusImpl
import com.fenvavio.android.sdk.funhub.economy.Economy
import com.fenvavio.android.sdk.funhub.notification.Notification
import com.fenvavio.android.sdk.localStorage.SecureStorage
import com.fenvavio.android.sdk.logging.FenvaVioLogging
import com.fenvavio.android.sdk.logging.LogLevel
import com.fenvavio.android.sdk.memory.AuthPlatform
import com.fenvavio.android.sdk.memory.Compose
import com.fenvavio.android.sdk.memory.EconomyPlatform
import com.fenvavio.android.sdk.memory.IapPlatform
import com.fenvavio.android.sdk.memory.NotificationPlatform
import com.fenvavio.android.sdk.memory.PersistencePlatform
import com.fenvavio.android.sdk.memory.PersonalizationPlatform
import com.fenvavio.android.sdk.unity.IntCallback

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import uniffi.fenvavio_sdk_foundation.SdkException

/**
 * Main entry point to FenvaVio SDK.
 */
class FenvaVioSdk private constructor(
    context: Context,
    // Internal use — pass a SecureStorage instance to override the default.
    private val secureStorage: SecureStorage = SecureStorage(context),
) {

    val funhub: FunhubSdk
    val datahub: DatahubSdk

    /**
     * These DAOs are kept as fields, unlike the monotonic counter DAO, and identityMetadataSyncDao
     * is read again by internalSetupSdk on each init.
     */
    internal val userProgressDao: UserProgressSyncDao
    internal val userProgressHistoryDao: UserProgressHistorySyncDao
    internal val identityMetadataSyncDao: IdentityMetadataSyncDao
    internal val personalizationDao: PersonalizationSyncDao
    internal val economyBalanceDao: EconomyBalanceSyncDao
    internal val inAppStoreDao: InAppStoreSyncDao

    /**
     * Holds every platform object; it goes to native setup on each init, and its persistence part
     * performs the storage wipe when the API key changes.
     */
    private val compose: Compose

    init {
        // funhub must exist before iapPlatform is built below, because that reads
        // funhub.iap.purchaseObserver.
        funhub = FunhubSdk(context)
        datahub = DatahubSdk()

        val progressDb = UserProgressDatabase.getInstance(context)
        userProgressDao = progressDb.userProgressDao()
        userProgressHistoryDao = progressDb.userProgressHistoryDao()

        val identityDb = IdentityDatabase.getInstance(context)
        identityMetadataSyncDao = identityDb.identityMetadataSyncDao()
        // Used only as a constructor argument to PersistencePlatform, so no reference to it
        // outlives init.
        val monotonicCounterSyncDao = identityDb.monotonicCounterSyncDao()

        val personalizationDb = PersonalizationDatabase.getInstance(context)
        personalizationDao = personalizationDb.personalizationDao()

        val economyBalanceDb = EconomyBalanceDatabase.getInstance(context)
        economyBalanceDao = economyBalanceDb.economyBalanceDao()

        val inAppStoreDb = InAppStoreDatabase.getInstance(context)
        inAppStoreDao = inAppStoreDb.inAppStoreDao()

        // Gets both the DAO and the database for each store; this is the object whose wipeStorage
        // runs when the API key changes.
        val persistencePlatform = PersistencePlatform(
            userProgressDao = userProgressDao,
            userProgressHistoryDao = userProgressHistoryDao,
            progressApi = UserProgressPersistence(),
            limitFactoryApi = OfflineStateStorageConfigFactory(),
            identityMetadataDao = identityMetadataSyncDao,
            monotonicCounterSyncDao = monotonicCounterSyncDao,
            identityMetadataApi = IdentityMetadata(),
            personalizationDao = personalizationDao,
            personalizationApi = Personalization(),
            economyBalanceDao = economyBalanceDao,
            economyBalanceApi = EconomyBalancePersistence(),
            inAppStoreDao = inAppStoreDao,
            inAppStoreApi = InAppStore(),
            progressDatabase = progressDb,
            identityDatabase = identityDb,
            personalizationDatabase = personalizationDb,
            economyDatabase = economyBalanceDb,
            inAppStoreDatabase = inAppStoreDb,
        )
        // One instance, backed by the identity metadata DAO, is set on Auth and also given to
        // AuthPlatform, so both see the same invalidation status.
        val sessionInvalidationStatus = SessionInvalidationStatusImpl(identityMetadataSyncDao)
        Auth.sessionInvalidationStatus = sessionInvalidationStatus
        val authPlatform = AuthPlatform(
            sessionCollapsedCallback = Auth.sessionCollapsedObserver,
            sessionRefreshedCallback = Auth.sessionRefreshedObserver,
            sessionInvalidationStatus = sessionInvalidationStatus,
        )
        val iapPlatform = IapPlatform(
            purchaseObserver = funhub.iap.purchaseObserver,
        )
        val notificationPlatform = NotificationPlatform(
            notificationsReceivedCallback = Notification.notificationsReceivedObserver,
        )
        val personalizationPlatform = PersonalizationPlatform(
            personalizationUpdatedCallback = com.fenvavio.android.sdk.funhub.personalization.Personalization.personalizationUpdatedDefaultObserver,
        )
        val economyPlatform = EconomyPlatform(
            economyUpdatedCallback = Economy.economyUpdatedDefaultObserver,
        )
        compose = Compose(
            auth = authPlatform,
            persistence = persistencePlatform,
            iap = iapPlatform,
            notification = notificationPlatform,
            personalization = personalizationPlatform,
            economy = economyPlatform,
        )
    }

    companion object {
        /**
         * Volatile plus INIT_LOCK gives double-checked locking: the first, unlocked read is cheap,
         * and the second read inside the lock stops two threads from both building an instance.
         */
        @Volatile
        private var INSTANCE: FenvaVioSdk? = null
        private val INIT_LOCK = Any()

        /**
         * Runs when the companion object is first used, before getInstance can return. So the
         * external functions and uniffi calls below find the native library loaded.
         */
        init { System.loadLibrary("fenvavio_sdk_foundation") }

        @JvmStatic
        fun getInstance(context: Context): FenvaVioSdk {
            return invoke(context)
        }

        operator fun invoke(context: Context): FenvaVioSdk {
            return INSTANCE ?: synchronized(INIT_LOCK) {
                // Stores the application context so the singleton holds no Activity. Once an
                // instance exists, any context passed to later calls is ignored.
                INSTANCE ?: FenvaVioSdk(context.applicationContext).also {
                    INSTANCE = it
                }
            }
        }

        @JvmStatic
        private external fun internal_setup(session: ByteArray, compose: Compose): Int

        @JvmStatic
        private external fun internal_teardown(): Int
    }

    /**
     * Sets both the Kotlin-side log level and the native one, and returns the native call's
     * status.
     */
    fun setLogLevel(level: LogLevel): Int {
        FenvaVioLogging.logLevel = level
        return uniffi.fenvavio_sdk_foundation.setLogLevel(level.level)
    }

    @Throws(InterruptedException::class)
    private fun checkApiKeyChange(apiKey: String) {
        val storedKey = secureStorage.loadString("__ag_api_key")
        // On first run storedKey is null, so nothing is wiped and the key is simply saved. Only a
        // stored key that differs from the new one, for example "A" then "B", triggers teardown
        // and wipe.
        if (storedKey != null && storedKey != apiKey) {
            // Shut down the engine before wiping storage.
            FenvaVioLogging.info("API key changed — shutting down SDK before wiping all storage")
            // The teardown status is not checked, and wiping proceeds regardless.
            internal_teardown()
            compose.persistence.wipeStorage(arrayOf(
                "progress",
                "identityMetadata",
                "personalization",
                "economyBalance",
                "inAppStore",
            ))
        }
        // Covers both the first-run null case and a changed key, and skips the write when the key
        // is unchanged.
        if (storedKey != apiKey) {
            secureStorage.saveString("__ag_api_key", apiKey)
        }
    }

    /**
     * Sets up the SDK with the API key.
     *
     * @return Integer indicating the status of the SDK.
     */
    @Throws(InterruptedException::class, SdkException::class)
    fun init(apiKey: String): Int {
        // Must come before setup: after a wipe, the identity store has no session, so setup passes
        // an empty array instead of stale data.
        checkApiKeyChange(apiKey)
        // Pre-req for SDK to function (db setup, observers etc.); a failed setup is returned as is.
        val setupResult = internalSetupSdk()
        if (setupResult != 0) {
            FenvaVioLogging.error("Couldn't set up SDK: $setupResult")
            return setupResult
        }
        // Reached only when setup returned 0, and the initialize status is returned unchanged.
        val result = uniffi.fenvavio_sdk_foundation.initialize(apiKey)
        // Entry point for all the subsystem creation.
        if (result != 0) {
            FenvaVioLogging.error("Couldn't initialize SDK. No subsystem will be created...")
        }
        return result
    }

    /**
     * Async version of [init] — returns immediately, callback is invoked on a background thread.
     */
    fun initAsync(apiKey: String, callback: IntCallback) {
        // Each call makes a new, never-cancelled scope on the IO dispatcher, so the callback fires
        // on a background thread.
        CoroutineScope(Dispatchers.IO).launch {
            val result = try {
                // Any exception from init, such as InterruptedException or SdkException, is logged
                // and mapped to -1, so the callback always receives a code.
                init(apiKey)
            } catch (e: Exception) {
                FenvaVioLogging.error("initAsync failed: ${e.message}")
                -1
            }
            callback.onResult(result)
        }
    }

    /**
     * Failures are logged and swallowed, so the caller gets no signal that collection failed.
     */
    fun collectMetadata(data: ByteArray) {
        try {
            uniffi.fenvavio_sdk_foundation.collectMetadata(data)
        } catch (e: Exception) {
            FenvaVioLogging.error("Couldn't collect metadata: ${e.message}")
        }
    }

    fun internalSetupSdk(): Int {
        return try {
            val userSession = identityMetadataSyncDao.userSession()
            if (userSession != null) {
                // Native setup expects a packed list, so the single session is wrapped in a
                // one-element list before packing.
                val userSessionArray = listOf(userSession)
                val byteArray = packEntityInto(userSessionArray)
                internal_setup(byteArray, compose)
            } else {
                FenvaVioLogging.warning("No session object")
                // With no stored session, setup still runs, with an empty byte array.
                internal_setup(byteArrayOf(), compose)
            }
        } catch (ex: Exception) {
            // A failure to read the session or to run setup becomes -1, which init then returns
            // without calling initialize.
            FenvaVioLogging.error("Failed to fetch session or setup SDK: ${ex.message}")
            -1
        }
    }
}
