/*
 * Supplies a Moshi JsonAdapter for HardwareSelection by passing a Moshi instance to
 * AppComponent.ProviderModule.createHardwareSelectionAdapter. get resolves the Moshi provider on
 * every call and hands the result to the overload that takes Moshi. A null adapter becomes a
 * NullPointerException.
 */
package com.nortafen.kevo.injection;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.nortafen.kevo.locksetup.lockmodelselect.HardwareSelection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class HardwareSelectionAdapterFactory implements Factory<JsonAdapter<HardwareSelection>> {
  private final Provider<Moshi> moshiProvider;

  public HardwareSelectionAdapterFactory(Provider<Moshi> moshiProvider) {
    this.moshiProvider = moshiProvider;
  }

  @Override
  public JsonAdapter<HardwareSelection> get() {
    return provideHardwareSelectionAdapter(moshiProvider);
  }

  public static JsonAdapter<HardwareSelection> provideHardwareSelectionAdapter(Provider<Moshi> moshiProvider) {
    // moshiProvider.get() returns a Moshi, so overload resolution picks the Moshi overload; this
    // is not a recursive call to the same method.
    return provideHardwareSelectionAdapter(moshiProvider.get());
  }

  public static HardwareSelectionAdapterFactory create(Provider<Moshi> moshiProvider) {
    return new HardwareSelectionAdapterFactory(moshiProvider);
  }

  public static JsonAdapter<HardwareSelection> provideHardwareSelectionAdapter(Moshi moshi) {
    return Preconditions.checkNotNull(AppComponent.ProviderModule.createHardwareSelectionAdapter(moshi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
