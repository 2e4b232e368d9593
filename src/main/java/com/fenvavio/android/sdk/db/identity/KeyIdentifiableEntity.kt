/*
 * A database entity that also exposes a string key, uniqueKey.
 */
package com.fenvavio.android.sdk.db.identity

import com.fenvavio.android.sdk.db.DbEntity

interface KeyIdentifiableEntity : DbEntity {
    val uniqueKey: String
}
