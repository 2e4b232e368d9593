/*
 * Gives DbEntity value equality and hashing that compare payload bytes by content. It also packs a
 * list of entities into one little-endian array. The buffer is sized first from commonFieldsSize,
 * and then each entity is written in list order.
 */
@file:JvmName("DbEntityKt")

package com.fenvavio.android.sdk.db

import com.fenvavio.android.sdk.db.packaging.commonFieldsSize
import com.fenvavio.android.sdk.db.packaging.packCommonFields
import java.nio.ByteBuffer
import java.nio.ByteOrder

fun DbEntity.valueEquals(other: DbEntity): Boolean =
    id == other.id && data.contentEquals(other.data) && createdAt == other.createdAt

/**
 * Hashing the content keeps equal payload arrays hashing alike, which matches valueEquals.
 */
fun DbEntity.valueHashCode(): Int = (id.hashCode() * 31 + data.contentHashCode()) * 31 + createdAt.hashCode()

fun <T : DbEntity> packEntityInto(list: List<T>): ByteArray {
    var totalSize = 0
    for (entity in list)
        totalSize += commonFieldsSize(entity.data.size)

    val buffer = ByteBuffer.allocate(totalSize).order(ByteOrder.LITTLE_ENDIAN)
    for (entity in list)
        buffer.packCommonFields(entity.id, entity.data, entity.createdAt)

    return buffer.array()
}
