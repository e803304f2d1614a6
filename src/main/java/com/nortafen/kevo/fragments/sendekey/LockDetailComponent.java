/*
 * Dagger subcomponent for LockDetailActivity that uses SendEkeyModule. Its builder binds the lock
 * UUID and a FragmentProvider as instances before build, and inject fills the activity's fields.
 */
package com.nortafen.kevo.fragments.sendekey;

import com.nortafen.kevo.fragments.welcome.FragmentProvider;
import com.nortafen.kevo.lockdetail.LockDetailActivity;

import java.util.UUID;

import dagger.BindsInstance;
import dagger.Subcomponent;

@Subcomponent(modules = SendEkeyModule.class)
public interface LockDetailComponent {

	@Subcomponent.Builder
	interface Builder {

		@BindsInstance Builder setLockId(UUID lockId);

		@BindsInstance Builder setModule(FragmentProvider module);

		LockDetailComponent build();
	}

	void inject(LockDetailActivity target);
}
