package com.fenvavio.android.sdk;

public final class R {
    private R() {
    }
}
