/*
 * Builds the dependency graph that injects CompatibilityActivity. The builder binds the launching
 * Intent and an AbstractResidentialChecklistFragment. The module reads a continue-button flag and
 * a route Uri from that Intent, then passes both, with the bound fragment, to
 * CompatibilityChecklistFragment.withArguments. Both builder methods must be called before
 * build().
 */
package com.nortafen.kevo.help.compatibility

import android.content.Intent
import android.net.Uri
import com.nortafen.presentation.compatibility.CompatibilityActivity
import com.nortafen.presentation.compatibility.CompatibilityChecklistFragment
import dagger.BindsInstance
import dagger.Provides
import dagger.Subcomponent

@Subcomponent(modules = [CompatibilityActivitySubcomponent.Module::class])
interface CompatibilityActivitySubcomponent {
    fun inject(compatibilityActivity: CompatibilityActivity)

    @Subcomponent.Builder
    interface Builder {
        @BindsInstance
        fun intent(intent: Intent): CompatibilityActivitySubcomponent.Builder

        @BindsInstance
        fun checklistFragment(fragment: AbstractResidentialChecklistFragment): CompatibilityActivitySubcomponent.Builder

        fun build(): CompatibilityActivitySubcomponent
    }

    @dagger.Module
    class Module {
        @Provides
        fun provideShowContinueButton(intent: Intent): Boolean {
            // If the extra is absent, the flag defaults to true, so the continue button shows
            // unless the launcher passes false.
            return intent.getBooleanExtra("com.nortafen.android.presentation.CompatibilityActivity.SHOW_CONTINUE_BUTTON", true)
        }

        @Provides
        fun provideRoute(intent: Intent): Uri? {
            // An Intent without data yields null, and that null route reaches withArguments
            // unchanged.
            return intent.data
        }

        @Provides
        fun provideInjectedChecklistFragment(route: Uri?,
                                                      showContinueButton: Boolean,
                                                      abstractResidentialChecklistFragment: AbstractResidentialChecklistFragment): CompatibilityChecklistFragment {

            return CompatibilityChecklistFragment.withArguments(route, showContinueButton, abstractResidentialChecklistFragment)
        }
    }
}
