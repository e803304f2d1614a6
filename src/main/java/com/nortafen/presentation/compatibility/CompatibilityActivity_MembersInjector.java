package com.nortafen.presentation.compatibility;

/**
 * Field setter used by inject(); it overwrites the field without checks.
 */
public final class CompatibilityActivity_MembersInjector {

    /**
     * Writes the package-private field directly, so this class must stay in this package.
     */
    public static void injectChecklistFragment(CompatibilityActivity instance, CompatibilityChecklistFragment checklistFragment) {
        instance.checklistFragment = checklistFragment;
    }
}
