package com.nortafen.kevo.help.compatibility;

import android.net.Uri;

import com.nortafen.presentation.compatibility.CompatibilityChecklistFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds the checklist fragment from the module, resolving each provider on every call, so no
 * instance is cached.
 */
public final class CompatibilityFactory implements Factory {
    private Provider<Uri> uriProvider;

    private Provider<Boolean> flagProvider;

    private Provider<AbstractResidentialChecklistFragment> infoProvider;

    private CompatibilityActivitySubcomponent.Module module;

    @Override
    public CompatibilityChecklistFragment get() {
        return provide();
    }

    public CompatibilityChecklistFragment provide() {
        return provideFromProviders(module, uriProvider, flagProvider, infoProvider);
    }

    public static CompatibilityChecklistFragment provideFromProviders(
            CompatibilityActivitySubcomponent.Module module, Provider<Uri> uriProvider,
            Provider<Boolean> flagProvider,
            Provider<AbstractResidentialChecklistFragment> infoProvider) {
        // Unboxing the flag throws if its provider yields null.
        return provideCompatibility(module, uriProvider.get(), flagProvider.get().booleanValue(), infoProvider.get());
    }

    public static CompatibilityChecklistFragment provideCompatibility(
            CompatibilityActivitySubcomponent.Module module, Uri pk, boolean showLockCheckListAfterCompatibilityFix, AbstractResidentialChecklistFragment info) {
        // A null fragment from the module fails here with this message rather than being handed
        // on.
        return Preconditions.checkNotNull(module.provideInjectedChecklistFragment(pk, showLockCheckListAfterCompatibilityFix, info), "Cannot return null from a non-@Nullable @Provides method");
    }
}
