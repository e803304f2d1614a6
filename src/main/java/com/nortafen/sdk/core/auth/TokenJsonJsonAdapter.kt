/*
 * Reads and writes TokenJson as a JSON object with the keys access_token, expires_in and
 * refresh_token. The tokens go through a string adapter and expires_in goes through a long
 * adapter. All three are required and non-null, so fromJson throws JsonDataException on a JSON
 * null value, or on a key still missing once the object is closed. Keys may come in any order, and
 * unknown keys are skipped. toJson writes the three keys in a fixed order.
 */
package com.nortafen.sdk.core.auth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class TokenJsonJsonAdapter(moshi: Moshi) : JsonAdapter<TokenJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("access_token", "expires_in",
      "refresh_token")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "accessToken")

  /**
   * expires_in is decoded into a Long, so 3600 becomes 3600L, while a fractional value such as
   * 3600.5 makes reading fail instead of being rounded.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "expiresIn")

  override fun fromJson(reader: JsonReader): TokenJson = run {
    var accessToken: String? = null
    var expiresIn: Long? = null
    var refreshToken: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> accessToken = stringAdapter.fromJson(reader) ?: throw
            JsonDataException("Non-null value 'accessToken' was null at ${reader.path}")

        1 -> expiresIn = longAdapter.fromJson(reader) ?: throw
            JsonDataException("Non-null value 'expiresIn' was null at ${reader.path}")

        2 -> refreshToken = stringAdapter.fromJson(reader) ?: throw
            JsonDataException("Non-null value 'refreshToken' was null at ${reader.path}")

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If a key appears twice, the last value read is kept, because each branch simply overwrites
    // its variable.
    TokenJson(
        accessToken = accessToken ?: throw JsonDataException(
            "Required property 'accessToken' missing at ${reader.path}"),
        expiresIn = expiresIn ?: throw JsonDataException(
            "Required property 'expiresIn' missing at ${reader.path}"),
        refreshToken = refreshToken ?: throw JsonDataException(
            "Required property 'refreshToken' missing at ${reader.path}")
    )
  }

  override fun toJson(writer: JsonWriter, value: TokenJson?) {
    // A null TokenJson throws NullPointerException, so wrap the adapter with nullSafe to allow
    // writing null.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("access_token")
    stringAdapter.toJson(writer, value.accessToken)
    writer.name("expires_in")
    longAdapter.toJson(writer, value.expiresIn)
    writer.name("refresh_token")
    stringAdapter.toJson(writer, value.refreshToken)
    writer.endObject()
  }

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("TokenJson").append(')') }
}
