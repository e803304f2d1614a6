/*
 * Builds LockListPresenter instances from five providers. get delegates to createPresenter, which
 * passes the providers to newInstance; newInstance calls get() once on each provider and hands the
 * results to the package-private constructor. Nothing is cached, so every get() yields a new
 * presenter.
 */
package com.nortafen.kevo.locklist;

import android.content.Intent;

import com.nortafen.sdk.support.lockdata.LockRepository2;
import com.nortafen.sdk.support.protocol.model.commands.Command;
import com.nortafen.sdk.support.protocol.model.commands.LockModelRecord;

import dagger.internal.Factory;

import io.reactivex.Observable;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class LockListPresenter_Factory implements Factory<LockListPresenter> {
  private Provider<LockListPresenter.LockListRepository> repositoryProvider;

  private Provider<Observable<Intent>> statusEventsProvider;

  private Provider<LockRepository2> lockManagerProvider;

  private Provider<LockModelRecord> permissionSyncProvider;

  private Provider<Command[]> permissionsProvider;

  public LockListPresenter_Factory(
      Provider<LockListPresenter.LockListRepository> repositoryProvider,
      Provider<Observable<Intent>> statusEventsProvider,
      Provider<LockRepository2> lockManagerProvider,
      Provider<LockModelRecord> permissionSyncProvider,
      Provider<Command[]> permissionsProvider) {
    this.repositoryProvider = repositoryProvider;
    this.statusEventsProvider = statusEventsProvider;
    this.lockManagerProvider = lockManagerProvider;
    this.permissionSyncProvider = permissionSyncProvider;
    this.permissionsProvider = permissionsProvider;
  }

  @Override
  public LockListPresenter get() {
    return createPresenter();
  }

  public LockListPresenter createPresenter() {
    return newInstance(
        repositoryProvider,
        statusEventsProvider,
        lockManagerProvider,
        permissionSyncProvider,
        permissionsProvider);
  }

  public static LockListPresenter newInstance(
      Provider<LockListPresenter.LockListRepository> repository, Provider<Observable<Intent>> statusEvents, Provider<LockRepository2> lockManager, Provider<LockModelRecord> permissionSync, Provider<Command[]> permissions) {
    // The provider order matches the constructor parameters; each call resolves all five
    // providers, so a provider that creates objects does so once per presenter.
    return new LockListPresenter(repository.get(), statusEvents.get(), lockManager.get(), permissionSync.get(), permissions.get());
  }

  public static LockListPresenter newInstanceRaw(
      Object repository,
      Observable<Intent> statusEvents,
      LockRepository2 lockManager,
      LockModelRecord permissionSync,
      Command[] permissions) {
    // Takes the repository as Object and casts it, so a value of another type fails with
    // ClassCastException at call time; the other four arguments are passed through directly.
    return new LockListPresenter(
        (LockListPresenter.LockListRepository) repository,
        statusEvents,
        lockManager,
        permissionSync,
        permissions);
  }
}
