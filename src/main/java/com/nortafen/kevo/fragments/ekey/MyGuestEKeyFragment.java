/*
 * Guest eKey screen built as editable, which hides Sent To and allows renaming.
 */
package com.nortafen.kevo.fragments.ekey;

public class MyGuestEKeyFragment extends GuestEKeyFragment {
    public MyGuestEKeyFragment() {
        super(true);
    }
}
