/*
 * Component for LockVerifyFragment; its Builder takes the state listener and the lock id before
 * build, and inject then fills the fragment.
 */
package com.nortafen.kevo.lockupdate;

import com.nortafen.kevo.lockstate.LockStateMachine;

import java.util.UUID;

public interface LockVerifyComponent {
    void inject(LockVerifyFragment activity);

    interface Builder {
        LockVerifyComponent build();

        Builder withVerifyListener(LockStateMachine.StateListener listener);

        Builder withLockId(UUID lockId);
    }
}
