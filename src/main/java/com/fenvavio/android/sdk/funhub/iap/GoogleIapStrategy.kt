package com.fenvavio.android.sdk.funhub.iap

/** How to finalize a validated purchase at Google. */
enum class GoogleIapStrategy { ACKNOWLEDGE, CONSUME }
