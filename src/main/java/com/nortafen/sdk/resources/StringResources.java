package com.nortafen.sdk.resources;

/**
 * The SDK's string resources that its dialogs show, pointing at the values aapt generates in
 * this package's R.
 */
public final class StringResources {
    /**
     * Each field copies its R.string id when this class is first loaded.
     */
    public static final int app_name = R.string.app_name;
    public static final int bluetooth_warning_dialog_title = R.string.bluetooth_warning_dialog_title;
    public static final int bluetooth_warning_dialog_description = R.string.bluetooth_warning_dialog_description;

    private StringResources() {
    }
}
