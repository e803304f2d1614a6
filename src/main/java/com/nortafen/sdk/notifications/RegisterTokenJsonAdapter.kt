/*
 * Converts a RegisterToken to and from a JSON object whose one field, "notification_token", holds
 * a string. Reading matches each key against a prebuilt options table and demands a non-null
 * value. Writing emits that same single field.
 */
package com.nortafen.sdk.notifications

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class RegisterTokenJsonAdapter(moshi: Moshi) : JsonAdapter<RegisterToken>() {
    /**
     * selectName returns each name's index in this list, so 0 in fromJson means
     * "notification_token"; reordering or adding names shifts those indices.
     */
    private val options = JsonReader.Options.of("notification_token")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "notificationToken")

    override fun fromJson(reader: JsonReader): RegisterToken {
        var notificationToken: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails here, even though the key is present.
                0 -> notificationToken = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'notificationToken' was null at ${reader.path}")
                -1 -> { // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If the key never appeared, the variable is still null and this throws; with a duplicated
        // key, the last value wins.
        return RegisterToken(
            notificationToken = notificationToken ?: throw JsonDataException(
                "Required property 'notificationToken' missing at ${reader.path}"))
    }

    override fun toJson(writer: JsonWriter, value: RegisterToken?) {
        // Null throws instead of writing a JSON null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("notification_token")
        stringAdapter.toJson(writer, value.notificationToken)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(RegisterToken)"
    }
}
