package com.fenvavio.android.sdk.db

import com.fenvavio.android.sdk.FenvaVioSdk
import com.fenvavio.android.sdk.SdkTestSupport
import com.fenvavio.android.sdk.memory.Compose
import com.fenvavio.android.sdk.memory.PersistencePlatform
import java.nio.ByteBuffer
import java.nio.ByteOrder.BIG_ENDIAN
import java.nio.ByteOrder.LITTLE_ENDIAN
import java.util.UUID

/** The PersistencePlatform a fresh FenvaVioSdk.getInstance(app) builds and hands the native side. */
fun freshPlatform(): PersistencePlatform {
    SdkTestSupport.reset()
    val sdk = FenvaVioSdk.getInstance(SdkTestSupport.app)
    val compose = FenvaVioSdk::class.java.getDeclaredField("compose").apply { isAccessible = true }.get(sdk)
    return (compose as Compose).persistence
}

/** Reads packed records: UUID big-endian, then little-endian lengths, longs and ints. */
class Packed(bytes: ByteArray) {
    private val b = ByteBuffer.wrap(bytes).order(LITTLE_ENDIAN)
    fun uuid(): UUID = UUID(b.order(BIG_ENDIAN).long, b.long).also { b.order(LITTLE_ENDIAN) }
    fun int() = b.int
    fun long() = b.long
    fun text(n: Int = b.int) = String(ByteArray(n).also { b.get(it) })
    /** Reads records with [read] up to the end; each must end exactly there. */
    fun <T> all(read: Packed.() -> T): List<T> = buildList { while (b.hasRemaining()) add(read()) }
}

/** The common fields of a record (id, data, timestamp) as the packing helpers lay them out. */
fun common(id: UUID?, data: String, millis: Long): ByteArray =
    ByteBuffer.allocate(28 + data.length).order(BIG_ENDIAN)
        .putLong(id?.mostSignificantBits ?: 0).putLong(id?.leastSignificantBits ?: 0).order(LITTLE_ENDIAN)
        .putInt(data.length).put(data.toByteArray()).putLong(millis).array()

/** The data of each common-fields record in [bytes]. */
fun datas(bytes: ByteArray) = Packed(bytes).all { uuid(); text().also { long() } }
