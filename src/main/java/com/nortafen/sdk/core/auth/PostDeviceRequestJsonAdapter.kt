/*
 * Reads and writes PostDeviceRequest as a JSON object with the keys version and certificate. Both
 * fields are non-null strings. fromJson throws JsonDataException when either key holds JSON null,
 * or when a key is still absent after the whole object has been read. Unknown keys are skipped.
 * toJson writes both keys in a fixed order.
 */
package com.nortafen.sdk.core.auth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class PostDeviceRequestJsonAdapter(moshi: Moshi) : JsonAdapter<PostDeviceRequest>() {
  /**
   * Indexes 0 and 1 map to version and certificate in fromJson, so this order must match the when
   * branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("version", "certificate")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "version")

  override fun fromJson(reader: JsonReader): PostDeviceRequest = run {
    var version: String? = null
    var certificate: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // This check fails as soon as a key holds JSON null and reports the path of that value. A
        // missing key is only caught after endObject.
        0 -> version = stringAdapter.fromJson(reader) ?: throw
            JsonDataException("Non-null value 'version' was null at ${reader.path}")

        1 -> certificate = stringAdapter.fromJson(reader) ?: throw
            JsonDataException("Non-null value 'certificate' was null at ${reader.path}")

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If a key appears twice, the last value wins, because each branch overwrites its variable
    // before these checks run.
    PostDeviceRequest(
        version = version ?: throw JsonDataException("Required property 'version' missing at ${reader.path}"),
        certificate = certificate ?: throw JsonDataException("Required property 'certificate' missing at ${reader.path}"))
  }

  override fun toJson(writer: JsonWriter, value: PostDeviceRequest?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("version")
    stringAdapter.toJson(writer, value.version)
    writer.name("certificate")
    stringAdapter.toJson(writer, value.certificate)
    writer.endObject()
  }

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("PostDeviceRequest").append(')') }
}
