@file:JvmName("BlockingFfiKt")

package com.fenvavio.android.sdk.unity

import kotlinx.coroutines.runBlocking

/** Runs [block] on the calling thread and blocks until it yields a result. */
@Throws(InterruptedException::class)
fun <T> blockingFfi(block: suspend () -> T): T = runBlocking { block() }
