/*
 * Guest eKey screen built as not editable, so Sent To shows and renaming is off.
 */
package com.nortafen.kevo.fragments.ekey;

public class SentGuestEKeyFragment extends GuestEKeyFragment {
    public SentGuestEKeyFragment() {
        super(false);
    }
}
