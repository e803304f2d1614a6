/*
 * Converts DeviceJson to and from a JSON object with the keys device_id, user_id, version and
 * certificate, all read and written through one nullable string adapter. fromJson accepts keys in
 * any order, and a missing or null key leaves its field null instead of failing. toJson writes all
 * four keys in a fixed order and emits JSON null for absent values.
 */
package com.nortafen.sdk.core.auth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class DeviceJsonJsonAdapter(moshi: Moshi) : JsonAdapter<DeviceJson>() {
  /**
   * The positions here are the numbers matched in fromJson, so reordering these names would put
   * values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("device_id", "user_id", "version",
      "certificate")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "deviceId")

  override fun fromJson(reader: JsonReader): DeviceJson = run {
    var deviceId: String? = null
    var userId: String? = null
    var version: String? = null
    var certificate: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for any key not in options, so an extra key such as "created_at" is
      // skipped along with its value and parsing continues.
      when (reader.selectName(options)) {
        0 -> deviceId = nullableStringAdapter.fromJson(reader)

        1 -> userId = nullableStringAdapter.fromJson(reader)

        2 -> version = nullableStringAdapter.fromJson(reader)

        3 -> certificate = nullableStringAdapter.fromJson(reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    DeviceJson(
        deviceId = deviceId,
        userId = userId,
        version = version,
        certificate = certificate
    )
  }

  override fun toJson(writer: JsonWriter, value: DeviceJson?) {
    // A null input throws instead of writing JSON null, so callers must wrap the adapter with
    // nullSafe to accept it.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("device_id")
    nullableStringAdapter.toJson(writer, value.deviceId)
    writer.name("user_id")
    nullableStringAdapter.toJson(writer, value.userId)
    writer.name("version")
    nullableStringAdapter.toJson(writer, value.version)
    writer.name("certificate")
    nullableStringAdapter.toJson(writer, value.certificate)
    writer.endObject()
  }

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("DeviceJson").append(')')
  }
}
