/*
 * Empty holder whose private constructor keeps it from being instantiated.
 */
package com.nortafen.sdk.support.protocol.pairing;

public final class ProtocolConstants {

  private ProtocolConstants() { }

}
