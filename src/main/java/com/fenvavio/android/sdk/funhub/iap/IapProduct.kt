package com.fenvavio.android.sdk.funhub.iap

/** A product loaded from Google Play; price is the formatted one-time offer price, or empty. */
data class IapProduct(
    val id: String,
    val title: String,
    val description: String,
    val price: String,
)
