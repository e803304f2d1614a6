/*
 * Component whose inject fills a LockUpgradeFragment; its Builder needs no inputs before build.
 */
package com.nortafen.kevo.lockupdate;

public interface LockUpgradeComponent {
    void inject(LockUpgradeFragment activity);

    interface Builder {
        LockUpgradeComponent build();
    }
}
