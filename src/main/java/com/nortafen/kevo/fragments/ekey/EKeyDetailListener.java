/*
 * Callback that hands a permission's details to an eKey detail screen.
 */
package com.nortafen.kevo.fragments.ekey;

import com.nortafen.sdk.support.lockdata.LockPermission;

public interface EKeyDetailListener {
    void onDetailsReceived(LockPermission permission);
}
