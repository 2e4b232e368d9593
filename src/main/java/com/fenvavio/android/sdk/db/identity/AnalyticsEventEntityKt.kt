/*
 * Packs events into one little-endian buffer, each as its common fields followed by its four-byte
 * offset.
 */
@file:JvmName("AnalyticsEventEntityKt")

package com.fenvavio.android.sdk.db.identity

import com.fenvavio.android.sdk.db.packaging.commonFieldsSize
import com.fenvavio.android.sdk.db.packaging.packCommonFields
import java.nio.ByteBuffer
import java.nio.ByteOrder

fun packAnalyticsEventList(list: List<AnalyticsEventEntity>): ByteArray {
	// Sized exactly, so the buffer has no trailing bytes.
	val totalSize = list.sumOf { commonFieldsSize(it.data.size) + Int.SIZE_BYTES }
	val array = ByteBuffer.allocate(totalSize).order(ByteOrder.LITTLE_ENDIAN)
	list.forEach { event ->
		array.packCommonFields(event.id, event.data, event.createdAt)
		array.putInt(event.offset)
	}
	return array.array()
}
