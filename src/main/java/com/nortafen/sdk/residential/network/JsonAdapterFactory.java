/*
 * Supplies JSON adapters for a fixed set of value classes from the commercial admin and wallet
 * packages and the residential auth, hardware and key packages. Moshi calls create for each type
 * it must read or write. The method compares the requested Type with one class literal after
 * another and returns that class's own static adapter wrapped in nullSafe, or null so that Moshi
 * tries its next factory. Nothing is cached between calls, and the Moshi instance passed in is
 * forwarded unchanged to each static adapter method.
 */
package com.nortafen.sdk.residential.network;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.nortafen.sdk.commercial.network.admin.values.Authentication;
import com.nortafen.sdk.commercial.network.admin.values.Credentials;
import com.nortafen.sdk.commercial.network.admin.values.GetAdminPermissionsResponse;
import com.nortafen.sdk.commercial.network.admin.values.GetOrganizationsResponse;
import com.nortafen.sdk.commercial.network.admin.values.GetReadersResponse;
import com.nortafen.sdk.commercial.network.admin.values.GetSoftwareUpdateResponse;
import com.nortafen.sdk.commercial.network.admin.values.Organization;
import com.nortafen.sdk.commercial.network.admin.values.PostReaderSessionsResponse;
import com.nortafen.sdk.commercial.network.admin.values.ReaderJson;
import com.nortafen.sdk.commercial.network.admin.values.ReaderVersionInfo;
import com.nortafen.sdk.commercial.network.values.GsonAutoValueAdmin;
import com.nortafen.sdk.commercial.network.values.GsonAutoValueUser;
import com.nortafen.sdk.commercial.network.wallet.values.DeviceCredential;
import com.nortafen.sdk.commercial.network.wallet.values.DeviceCredentialCreateRequest;
import com.nortafen.sdk.commercial.network.wallet.values.EmptyResponse;
import com.nortafen.sdk.commercial.network.wallet.values.GetCredentialsResponse;
import com.nortafen.sdk.commercial.network.wallet.values.GetPermissionsResponse;
import com.nortafen.sdk.commercial.network.wallet.values.Permission;
import com.nortafen.sdk.commercial.network.wallet.values.PostDeviceResponse;
import com.nortafen.sdk.commercial.network.wallet.values.Session;
import com.nortafen.sdk.commercial.values.AutoValueReader;
import com.nortafen.sdk.residential.auth.json.Authentication2;
import com.nortafen.sdk.residential.auth.json.AuthenticationResponse;
import com.nortafen.sdk.residential.auth.json.LoginCredentials;
import com.nortafen.sdk.residential.auth.json.Profile2;
import com.nortafen.sdk.residential.auth.json.Registration;
import com.nortafen.sdk.residential.auth.json.ServerCertificate;
import com.nortafen.sdk.residential.hardware.network.CreateLockRequest;
import com.nortafen.sdk.residential.hardware.network.EventBatch;
import com.nortafen.sdk.residential.hardware.network.LockEvent;
import com.nortafen.sdk.residential.hardware.network.LockEventJson;
import com.nortafen.sdk.residential.hardware.network.LockEventsResponse;
import com.nortafen.sdk.residential.hardware.network.PermissionInfo;
import com.nortafen.sdk.residential.hardware.network.SequenceCounter;
import com.nortafen.sdk.residential.hardware.network.VerifyRequest;
import com.nortafen.sdk.residential.hardware.network.VerifyResponse;
import com.nortafen.sdk.residential.key.network.Device;
import com.nortafen.sdk.residential.key.network.DeviceStats;
import com.nortafen.sdk.residential.key.network.Device2;
import com.nortafen.sdk.residential.key.network.Lock2;
import com.nortafen.sdk.residential.key.network.LocksResponse;
import com.nortafen.sdk.residential.key.network.PermissionCreateJson;
import com.nortafen.sdk.residential.key.network.PermissionJson;
import com.nortafen.sdk.residential.key.network.UserJson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Set;

/**
 * Returned by BaseJsonAdapterFactory.factory(). It has no fields, so one instance can be
 * registered on any number of Moshi builders.
 */
public final class JsonAdapterFactory extends BaseJsonAdapterFactory {
  @Override
  public JsonAdapter<?> create(Type type, Set<? extends Annotation> annotations, Moshi moshi) {
    // Any qualifier annotation makes the factory decline with null. A qualified use of, say,
    // Session is then left to whichever factory handles that qualifier, instead of getting the
    // plain adapter below.
    if (!annotations.isEmpty()) {
      return null;
    }

    // Matching uses Type.equals on exact class literals, so only the raw class hits. A subclass or
    // a parameterized type such as List<Organization> passes every branch and ends in null, which
    // leaves Moshi to build the list adapter and ask again for Organization alone. nullSafe makes
    // a JSON null read as a Java null, and a Java null write as JSON null, without reaching the
    // class's own adapter.
    if (type.equals(Authentication.class)) {
      return Authentication.createAdapter(moshi).nullSafe();
    }
    if (type.equals(Credentials.class)) {
      return Credentials.createAdapter(moshi).nullSafe();
    }
    if (type.equals(GetAdminPermissionsResponse.class)) {
      return GetAdminPermissionsResponse.createAdapter(moshi).nullSafe();
    }
    if (type.equals(GetOrganizationsResponse.class)) {
      return GetOrganizationsResponse.createAdapter(moshi).nullSafe();
    }
    if (type.equals(GetReadersResponse.class)) {
      return GetReadersResponse.createAdapter(moshi).nullSafe();
    }
    if (type.equals(GetSoftwareUpdateResponse.class)) {
      return GetSoftwareUpdateResponse.createAdapter(moshi).nullSafe();
    }
    if (type.equals(Organization.class)) {
      return Organization.createAdapter(moshi).nullSafe();
    }
    if (type.equals(PostReaderSessionsResponse.class)) {
      return PostReaderSessionsResponse.createAdapter(moshi).nullSafe();
    }
    if (type.equals(ReaderJson.class)) {
      return ReaderJson.createAdapter(moshi).nullSafe();
    }
    if (type.equals(ReaderVersionInfo.class)) {
      return ReaderVersionInfo.createAdapter(moshi).nullSafe();
    }
    // From here most classes name their static method jsonAdapter instead of createAdapter, and
    // each branch has to call the name its class declares.
    if (type.equals(GsonAutoValueAdmin.class)) {
      return GsonAutoValueAdmin.jsonAdapter(moshi).nullSafe();
    }
    if (type.equals(GsonAutoValueUser.class)) {
      return GsonAutoValueUser.jsonAdapter(moshi).nullSafe();
    }
    // This name is fully qualified because the admin Authentication imported above has the same
    // simple name. They are different classes, so the earlier admin branch never takes this type.
    if (type.equals(com.nortafen.sdk.commercial.network.wallet.values.Authentication.class)) {
      return com.nortafen.sdk.commercial.network.wallet.values.Authentication.jsonAdapter(moshi).nullSafe();
    }
    if (type.equals(DeviceCredential.class)) {
      return DeviceCredential.jsonAdapter(moshi).nullSafe();
    }
    if (type.equals(DeviceCredentialCreateRequest.class)) {
      return DeviceCredentialCreateRequest.jsonAdapter(moshi).nullSafe();
    }
    if (type.equals(GetCredentialsResponse.class)) {
      return GetCredentialsResponse.jsonAdapter(moshi).nullSafe();
    }
    if (type.equals(GetPermissionsResponse.class)) {
      return GetPermissionsResponse.jsonAdapter(moshi).nullSafe();
    }
    if (type.equals(Permission.class)) {
      return Permission.jsonAdapter(moshi).nullSafe();
    }
    // These three classes use a static method named adapter rather than jsonAdapter.
    if (type.equals(EmptyResponse.class)) {
      return EmptyResponse.adapter(moshi).nullSafe();
    }
    if (type.equals(PostDeviceResponse.class)) {
      return PostDeviceResponse.adapter(moshi).nullSafe();
    }
    if (type.equals(Session.class)) {
      return Session.adapter(moshi).nullSafe();
    }
    // AutoValueReader exposes its adapter as typeAdapter, which still takes the same Moshi
    // instance.
    if (type.equals(AutoValueReader.class)) {
      return AutoValueReader.typeAdapter(moshi).nullSafe();
    }
    if (type.equals(Authentication2.class)) {
      return Authentication2.jsonAdapter(moshi).nullSafe();
    }
    if (type.equals(AuthenticationResponse.class)) {
      return AuthenticationResponse.jsonAdapter(moshi).nullSafe();
    }
    // The nested AccountJson needs its own branch, because equality with AuthenticationResponse
    // does not extend to classes declared inside it.
    if (type.equals(AuthenticationResponse.AccountJson.class)) {
      return AuthenticationResponse.AccountJson.jsonAdapter(moshi).nullSafe();
    }
    if (type.equals(LoginCredentials.class)) {
      return LoginCredentials.jsonAdapter(moshi).nullSafe();
    }
    if (type.equals(Profile2.class)) {
      return Profile2.jsonAdapter(moshi).nullSafe();
    }
    if (type.equals(Registration.class)) {
      return Registration.jsonAdapter(moshi).nullSafe();
    }
    if (type.equals(ServerCertificate.class)) {
      return ServerCertificate.jsonAdapter(moshi).nullSafe();
    }
    // All class literals in the chain are distinct, so equals can match at most one of them. The
    // order of the branches therefore sets no priority, and a new branch can go anywhere before
    // the final return.
    if (type.equals(VerifyRequest.class)) {
      return VerifyRequest.jsonAdapter(moshi).nullSafe();
    }
    if (type.equals(VerifyResponse.class)) {
      return VerifyResponse.jsonAdapter(moshi).nullSafe();
    }
    if (type.equals(SequenceCounter.class)) {
      return SequenceCounter.jsonAdapter(moshi).nullSafe();
    }
    if (type.equals(LockEvent.class)) {
      return LockEvent.jsonAdapter(moshi).nullSafe();
    }
    if (type.equals(EventBatch.class)) {
      return EventBatch.jsonAdapter(moshi).nullSafe();
    }
    if (type.equals(PermissionInfo.class)) {
      return PermissionInfo.jsonAdapter(moshi).nullSafe();
    }
    if (type.equals(LockEventsResponse.class)) {
      return LockEventsResponse.jsonAdapter(moshi).nullSafe();
    }
    if (type.equals(LockEventJson.class)) {
      return LockEventJson.jsonAdapter(moshi).nullSafe();
    }
    if (type.equals(CreateLockRequest.class)) {
      return CreateLockRequest.jsonAdapter(moshi).nullSafe();
    }
    if (type.equals(Lock2.class)) {
      return Lock2.jsonAdapter(moshi).nullSafe();
    }
    if (type.equals(LocksResponse.class)) {
      return LocksResponse.jsonAdapter(moshi).nullSafe();
    }
    if (type.equals(PermissionCreateJson.class)) {
      return PermissionCreateJson.jsonAdapter(moshi).nullSafe();
    }
    if (type.equals(PermissionJson.class)) {
      return PermissionJson.jsonAdapter(moshi).nullSafe();
    }
    // Device2 and Device are separate classes with separate branches, so a request for one never
    // returns the other's adapter.
    if (type.equals(Device2.class)) {
      return Device2.jsonAdapter(moshi).nullSafe();
    }
    if (type.equals(Device.class)) {
      return Device.jsonAdapter(moshi).nullSafe();
    }
    if (type.equals(DeviceStats.class)) {
      return DeviceStats.jsonAdapter(moshi).nullSafe();
    }
    if (type.equals(UserJson.class)) {
      return UserJson.jsonAdapter(moshi).nullSafe();
    }
    // Null tells Moshi that this factory has no adapter for the type. A new value class gets its
    // adapter here only after a matching branch is added above.
    return null;
  }
}
