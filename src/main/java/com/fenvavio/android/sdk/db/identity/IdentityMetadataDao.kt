package com.fenvavio.android.sdk.db.identity

// ── Conflict modes for saving user properties ────────────────────────────────

const val CONFLICT_APPEND = 0

/**
 * IdentityMetadata passes these values unchanged as conflictMode to saveUserProperty.
 */
const val CONFLICT_REPLACE = 1

const val CONFLICT_KEEP_EXISTING = 2
