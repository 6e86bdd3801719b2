/*
 * Room type converters that store Instant as epoch milliseconds, dropping sub-millisecond
 * precision, and string lists as JSON array text; null maps to null in both directions.
 */
package com.mibelor.android.data.db

import androidx.room.TypeConverter
import kotlinx.datetime.Instant
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/** TypeConverters registered on [AppDatabase]. */
class Converters {
    @TypeConverter
    fun instantToEpoch(instant: Instant?): Long? = instant?.toEpochMilliseconds()

    @TypeConverter
    fun instantFromEpoch(value: Long?): Instant? =
        value?.let { Instant.fromEpochMilliseconds(it) }

    @TypeConverter
    fun listToJson(list: List<String>?): String? =
        list?.let { Json.encodeToString(ListSerializer(String.serializer()), it) }

    @TypeConverter
    fun listFromJson(value: String?): List<String>? =
        value?.let {
            // The nullable serializer makes a stored JSON null decode to a null list instead of
            // failing.
            Json.decodeFromString(ListSerializer(String.serializer()).nullable, it)
        }
}
