/*
 * Holds a connection flag that PairingHandler reads; it defaults to false.
 */
package com.nortafen.sdk.support.protocol.pairing;

public class ConnectionState {

  private boolean connected;

  public boolean isConnected() {
    return connected;
  }
}
