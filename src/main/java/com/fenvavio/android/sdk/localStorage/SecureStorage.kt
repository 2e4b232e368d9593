package com.fenvavio.android.sdk.localStorage

import android.content.Context
import android.util.Base64

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore

import com.google.crypto.tink.Aead
import com.google.crypto.tink.KeyTemplates
import com.google.crypto.tink.RegistryConfiguration
import com.google.crypto.tink.aead.AeadConfig
import com.google.crypto.tink.integration.android.AndroidKeysetManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

import java.security.GeneralSecurityException

class SecureStorage(context: Context) {

    private val appCtx = context.applicationContext
    /**
     * SupervisorJob keeps one failed launch from cancelling the other pending writes and loads.
     * One worker at a time starts the launches in call order, so their edits reach DataStore in
     * that order.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO.limitedParallelism(1))

    // ---------- Tink setup ----------
    private val aead: Aead by lazy {
        // Registration must come before the keyset is built. The whole block runs once, on the
        // first thread to touch aead.
        AeadConfig.register()
        val handle = AndroidKeysetManager.Builder()
            .withSharedPref(appCtx, "glider_tink_keyset", "glider_tink_prefs")
            .withKeyTemplate(KeyTemplates.get("AES256_GCM"))
            .withMasterKeyUri("android-keystore://glider_master_key")
            .build()
            .keysetHandle
        handle.getPrimitive(RegistryConfiguration.get(), Aead::class.java)
    }

    // ---------- DataStore ----------
    private val dataStore get() = appCtx.secureDataStore

    private suspend fun saveInternal(key: String, value: ByteArray) {
        // The preference key is the associated data, so a ciphertext only decrypts under the key
        // it was saved with; copying it to another key makes decrypt throw.
        val enc = aead.encrypt(value, key.toByteArray(Charsets.UTF_8))
        dataStore.edit { it[stringPreferencesKey(key)] = Base64.encodeToString(enc, Base64.NO_WRAP) }
    }

    private suspend fun loadInternal(key: String): ByteArray? {
        val prefs = dataStore.data.first()
        val base64 = prefs[stringPreferencesKey(key)] ?: return null
        val enc = Base64.decode(base64, Base64.NO_WRAP)
        // A value sealed under a lost or reset keyset can't be read back: it counts as absent.
        return try {
            aead.decrypt(enc, key.toByteArray(Charsets.UTF_8))
        } catch (e: GeneralSecurityException) {
            null
        }
    }

    private suspend fun removeInternal(key: String) {
        dataStore.edit { it.remove(stringPreferencesKey(key)) }
    }

    private suspend fun clearInternal() {
        // Only the encrypted values go; the keyset lives in separate SharedPreferences and
        // survives.
        dataStore.edit { it.clear() }
    }

    // ---------- Public API (Kotlin-friendly) ----------
    internal fun loadString(key: String): String? = runBlocking {
        loadInternal(key)?.toString(Charsets.UTF_8)
    }

    internal fun saveString(key: String, value: String) = runBlocking {
        saveInternal(key, value.toByteArray(Charsets.UTF_8))
    }

    // ---------- Unity-facing bridge ----------
    fun saveFromUnity(key: String, base64Value: String) {
        val bytes = Base64.decode(base64Value, Base64.NO_WRAP)
        // Returns before the write lands; later calls on this instance run after it.
        scope.launch { saveInternal(key, bytes) }
    }

    fun loadFromUnity(key: String, callback: (String?) -> Unit) {
        scope.launch {
            val data = loadInternal(key)
            val base64 = data?.let { Base64.encodeToString(it, Base64.NO_WRAP) }
            // Runs the callback on the main thread, with null for an absent key.
            withContext(Dispatchers.Main) { callback(base64) } // return Base64
        }
    }

    fun removeFromUnity(key: String) {
        scope.launch { removeInternal(key) }
    }

    fun clearFromUnity() {
        scope.launch { clearInternal() }
    }

    companion object {
        // Single process-wide DataStore for the secure preferences file
        private val Context.secureDataStore by preferencesDataStore(name = "glider_secure_ds")
    }
}
