package com.nortafen.sdk.core.auth

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Body that registers a device: the app version and the device certificate.
 */
@JsonClass(generateAdapter = true)
internal class PostDeviceRequest(
    @Json(name = "version") val version: String,
    @Json(name = "certificate") val certificate: String
)
