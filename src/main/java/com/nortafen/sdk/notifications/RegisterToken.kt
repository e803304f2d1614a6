package com.nortafen.sdk.notifications

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Container for user notification tokens.
 */
@JsonClass(generateAdapter = true)
internal class RegisterToken(@Json(name = "notification_token") val notificationToken: String)
