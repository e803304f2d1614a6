/*
 * Abstract immutable wrapper around the server's public certificate string. The constructor
 * requires a non-null value, and equality matches any ServerCertificate that has the same
 * certificate text.
 */
package com.nortafen.sdk.residential.auth.json;

abstract class ServerInfoJson extends ServerCertificate {

  private final String serverPublicCertificate;

  ServerInfoJson(
      String serverPublicCertificate) {
    // Rejecting null here lets equals and hashCode dereference the field without guards.
    if (serverPublicCertificate == null) {
      throw new NullPointerException("Null serverPublicCertificate");
    }
    this.serverPublicCertificate = serverPublicCertificate;
  }

  @Override
  public String getServerPublicCertificate() {
    return serverPublicCertificate;
  }

  @Override
  public String toString() {
    return "ServerInfoJson{"
        + "serverPublicCertificate=" + serverPublicCertificate
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Equality depends only on the certificate string, so two wrappers of different concrete
    // classes compare equal when their text matches.
    if (o instanceof ServerCertificate) {
      ServerCertificate that = (ServerCertificate) o;
      return (this.serverPublicCertificate.equals(that.getServerPublicCertificate()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // With one field the result is 1000003 ^ serverPublicCertificate.hashCode().
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.serverPublicCertificate.hashCode();
    return h$;
  }

}
