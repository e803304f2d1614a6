/*
 * Supplies a checklist fragment to dependency injection. `get` and `provide` both go to
 * `provideFromProviders`, which reads a URI, a boolean flag and a residential checklist fragment
 * from their providers on every call. It then hands those plain values to the activity
 * subcomponent module. No result is cached here, so each `get` asks the module again with freshly
 * resolved inputs. The static entry points let generated component code skip creating a factory
 * instance.
 */
package com.nortafen.kevo.help.compatibility;

import android.net.Uri;

import com.nortafen.presentation.compatibility.CompatibilityChecklistFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CompatibilityFactory implements Factory {
    private final Provider<Uri> uriProvider;

    private final Provider<Boolean> flagProvider;

    private final Provider<AbstractResidentialChecklistFragment> infoProvider;

    private final CompatibilityActivitySubcomponent.Module module;

    public CompatibilityFactory(CompatibilityActivitySubcomponent.Module module,
            Provider<Uri> uriProvider, Provider<Boolean> flagProvider,
            Provider<AbstractResidentialChecklistFragment> infoProvider) {
        this.module = module;
        this.uriProvider = uriProvider;
        this.flagProvider = flagProvider;
        this.infoProvider = infoProvider;
    }

    public static CompatibilityFactory create(CompatibilityActivitySubcomponent.Module module,
            Provider<Uri> uriProvider, Provider<Boolean> flagProvider,
            Provider<AbstractResidentialChecklistFragment> infoProvider) {
        return new CompatibilityFactory(module, uriProvider, flagProvider, infoProvider);
    }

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
        // Unboxing the flag with `booleanValue` means a null from `flagProvider` throws here
        // instead of reaching the module.
        return provideCompatibility(module, uriProvider.get(), flagProvider.get().booleanValue(), infoProvider.get());
    }

    public static CompatibilityChecklistFragment provideCompatibility(
            CompatibilityActivitySubcomponent.Module module, Uri pk, boolean showLockCheckListAfterCompatibilityFix, AbstractResidentialChecklistFragment info) {
        // The module builds the fragment, and `checkNotNull` turns a null result into an immediate
        // failure carrying the given message.
        return Preconditions.checkNotNull(module.provideInjectedChecklistFragment(pk, showLockCheckListAfterCompatibilityFix, info), "Cannot return null from a non-@Nullable @Provides method");
    }
}
