/*
 * Progress record type: a SyncableEntity that also carries a string key.
 */
package com.fenvavio.android.sdk.db.progress

import com.fenvavio.android.sdk.db.SyncableEntity

interface ProgressEntity : SyncableEntity {
    val key: String
}
