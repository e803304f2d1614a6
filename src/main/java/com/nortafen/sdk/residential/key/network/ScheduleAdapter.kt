/*
 * Turns a server schedule into a KeySchedule, or returns null when either its start or its end is
 * missing.
 */
package com.nortafen.sdk.residential.key.network

import com.nortafen.sdk.residential.key.KeySchedule

internal fun adaptFromJson(jsonSchedule: Schedule): KeySchedule? {
  return if (jsonSchedule.start != null && jsonSchedule.end != null) {
    KeySchedule.parse(jsonSchedule.start, jsonSchedule.end)
  } else {
    null
  }
}
