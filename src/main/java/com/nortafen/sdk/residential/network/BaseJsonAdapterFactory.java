/*
 * Abstract base for a Moshi adapter factory; its static factory() returns a new
 * JsonAdapterFactory.
 */
package com.nortafen.sdk.residential.network;

import com.squareup.moshi.JsonAdapter;

public abstract class BaseJsonAdapterFactory implements JsonAdapter.Factory {
  public BaseJsonAdapterFactory() {
  }

  public static JsonAdapter.Factory factory() {
    return new JsonAdapterFactory();
  }
}
