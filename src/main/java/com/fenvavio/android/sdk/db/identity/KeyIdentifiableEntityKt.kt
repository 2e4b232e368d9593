@file:JvmName("KeyIdentifiableEntityKt")

package com.fenvavio.android.sdk.db.identity

import com.fenvavio.android.sdk.db.DbEntity
import com.fenvavio.android.sdk.db.packEntityInto
import com.fenvavio.android.sdk.db.valueEquals
import com.fenvavio.android.sdk.db.valueHashCode

/**
 * The cast picks the DbEntity overload rather than calling this function again. Keys must match
 * as well as the base values.
 */
internal fun KeyIdentifiableEntity.valueEquals(other: KeyIdentifiableEntity): Boolean =
    this.uniqueKey == other.uniqueKey &&
        (this as DbEntity).valueEquals(other)

/**
 * Folds the key into the base hash, so values equal under valueEquals get equal hashes.
 */
internal fun KeyIdentifiableEntity.valueHashCode(): Int =
    31 * uniqueKey.hashCode() + (this as DbEntity).valueHashCode()

internal fun <T : KeyIdentifiableEntity> packKeyIdentifiableEntityList(list: List<T>): ByteArray =
    packEntityInto(list)
