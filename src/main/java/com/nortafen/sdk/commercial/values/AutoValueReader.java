/*
 * Abstract value type for a reader with an id, name, organization, version and upgrade flag, which
 * can be parcelled on Android and converted to and from JSON.
 */
package com.nortafen.sdk.commercial.values;

import android.os.Parcelable;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.nortafen.sdk.commercial.network.admin.values.Organization;

import java.util.UUID;

public abstract class AutoValueReader implements Parcelable {

  /**
   * Returns a new adapter on every call, with its field adapters resolved from the given Moshi.
   */
  public static JsonAdapter<AutoValueReader> typeAdapter(Moshi moshi) {
    return new $AutoValue_AutoValueReader.AutoValueReaderAdapter(moshi);
  }

  public abstract UUID getId();

  public abstract String getName();

  public abstract Organization getOrganization();

  public abstract String getVersion();

  public abstract boolean isUpgradeAvailable();
}
