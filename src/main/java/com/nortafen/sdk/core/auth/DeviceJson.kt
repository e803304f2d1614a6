package com.nortafen.sdk.core.auth

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A registered device as the auth service describes it.
 */
@JsonClass(generateAdapter = true)
internal class DeviceJson(
    @Json(name = "device_id") val deviceId: String?,
    @Json(name = "user_id") val userId: String?,
    @Json(name = "version") val version: String?,
    @Json(name = "certificate") val certificate: String?
)
