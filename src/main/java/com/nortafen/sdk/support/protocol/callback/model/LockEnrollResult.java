/*
 * Public, parcelable shape of an enrollment result, made of six abstract accessors. create returns
 * the package's concrete parcelable subclass, whose constructor rejects a null in any field.
 */
package com.nortafen.sdk.support.protocol.callback.model;

import android.os.Parcelable;

import com.nortafen.sdk.support.protocol.model.certificate.HardwarePublicCertificate;

import java.util.UUID;

public abstract class LockEnrollResult implements Parcelable {

  public static LockEnrollResult create(UUID lockId,
      String deviceVersion,
      String deviceCert,
      HardwarePublicCertificate hardwareCert,
      String sessionCert,
      String secret) {
    return new AutoValue_LockEnrollResult(lockId, deviceVersion, deviceCert, hardwareCert, sessionCert, secret);
  }

  public abstract UUID lockId();

  public abstract String deviceVersion();

  public abstract String deviceCert();

  public abstract HardwarePublicCertificate hardwareCert();

  public abstract String sessionCert();

  public abstract String secret();

}
