package com.fenvavio.android.sdk.db.identity

// ── Conflict modes for saving user properties ────────────────────────────────

const val CONFLICT_APPEND = 0

/**
 * IdentityMetadata passes these values unchanged as conflictMode to saveUserProperty.
 */
const val CONFLICT_REPLACE = 1

const val CONFLICT_KEEP_EXISTING = 2

// ── Table and column names used in the queries ───────────────────────────────

const val TABLE_USER_SESSION = "userSession"
const val TABLE_ANALYTICS_EVENT = "analytics_events"
const val TABLE_ANALYTICS_METADATA = "analytics_metadata"
const val TABLE_ANALYTICS_EVENT_USER_PROPERTIES = "analytics_user_properties"
const val COLUMN_DATA = "data"
const val COLUMN_CREATED_AT = "createdAt"
const val COLUMN_INVALIDATED = "invalidated"
