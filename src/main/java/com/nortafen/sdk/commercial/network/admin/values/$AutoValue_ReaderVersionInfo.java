/*
 * Single-field value holder for a firmware version string. Null is rejected at construction, and
 * equality and hashing depend only on that string.
 */
package com.nortafen.sdk.commercial.network.admin.values;

import com.squareup.moshi.Json;

abstract class $AutoValue_ReaderVersionInfo extends ReaderVersionInfo {

  private final String firmwareVersion;

  $AutoValue_ReaderVersionInfo(
      String firmwareVersion) {
    if (firmwareVersion == null) {
      throw new NullPointerException("Null firmwareVersion");
    }
    this.firmwareVersion = firmwareVersion;
  }

  @Override
  @Json(name = "firmware_version")
  public String firmwareVersion() {
    return firmwareVersion;
  }

  @Override
  public String toString() {
    return "ReaderVersionInfo{"
        + "firmwareVersion=" + firmwareVersion
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof ReaderVersionInfo) {
      ReaderVersionInfo that = (ReaderVersionInfo) o;
      // Equality goes through the firmwareVersion() accessor, so any ReaderVersionInfo holding the
      // same string matches.
      return (this.firmwareVersion.equals(that.firmwareVersion()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Same scheme as the other value types: start at 1, multiply by 1000003, then XOR in the
    // field's hash.
    int h = 1;
    h *= 1000003;
    h ^= firmwareVersion.hashCode();
    return h;
  }

}
