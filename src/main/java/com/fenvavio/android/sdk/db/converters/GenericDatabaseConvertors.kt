package com.fenvavio.android.sdk.db.converters

import androidx.room.TypeConverter
import java.util.Date

/**
 * Room type converters between [Date] and epoch milliseconds.
 */
class GenericDatabaseConvertors {

	/**
	 * Null maps to null both ways, so nullable date columns round-trip unchanged.
	 */
	@TypeConverter
	fun fromTimestamp(value: Long?): Date? =
		value?.let { Date(it) }

	@TypeConverter
	fun dateToTimestamp(date: Date?): Long? =
		date?.time
}
