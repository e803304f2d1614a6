package com.nortafen.sdk.core.auth

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Access token reply of the auth service; expiresIn is in seconds.
 */
@JsonClass(generateAdapter = true)
internal class TokenJson(
    @Json(name = "access_token") val accessToken: String,
    @Json(name = "expires_in") val expiresIn: Long,
    @Json(name = "refresh_token") val refreshToken: String
)
