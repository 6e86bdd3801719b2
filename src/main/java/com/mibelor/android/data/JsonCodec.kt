/*
 * Converts ExportData to and from JSON through one shared, lenient Json configuration.
 */
package com.mibelor.android.data

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

object JsonCodec {
    /**
     * Unknown keys are skipped when decoding, and null fields such as seasons are left out of the
     * output.
     */
    val json: Json = Json {
        ignoreUnknownKeys = true
        prettyPrint = true
        explicitNulls = false
        isLenient = true
    }

    fun encodeExport(data: ExportData): String = json.encodeToString(data)

    fun decodeExport(jsonString: String): ExportData = json.decodeFromString(jsonString)
}
