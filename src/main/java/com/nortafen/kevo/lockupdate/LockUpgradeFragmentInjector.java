/*
 * Static setters that write straight into LockUpgradeFragment's package-private fields, which only
 * works because both classes share this package; each call overwrites the field with the given
 * value.
 */
package com.nortafen.kevo.lockupdate;

import android.support.v4.content.LocalBroadcastManager;

import com.nortafen.sdk.support.protocol.model.commands.Command;
import com.nortafen.sdk.support.protocol.model.commands.LockModelRecord;

public final class LockUpgradeFragmentInjector {
    public static void setBroadcastManager(LockUpgradeFragment fragment, LocalBroadcastManager value) {
        fragment.broadcastManager = value;
    }

    public static void setUpgradeService(LockUpgradeFragment fragment, LockModelRecord value) {
        fragment.upgradeService = value;
    }

    public static void setFirmwareBlocks(LockUpgradeFragment fragment, Command[] value) {
        fragment.firmwareBlocks = value;
    }
}
