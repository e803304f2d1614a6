/*
 * Defines shared Unilog tags on Unikey paths: public ones for state and failure of the SDK, access
 * control, Bluetooth, network and data; private ones for protocol state, contents and class name.
 */
package com.nortafen.sdk.support.logging

class UnikeyLogTags {

  companion object {
    @JvmField val UNIKEY_SDK = Unilog.PublicTag("Unikey")
    @JvmField val ACCESS_CONTROL_DEVICE_COMM_STATE = Unilog.PublicTag("Unikey/AccessControl/CommState")
    @JvmField val ACCESS_CONTROL_DEVICE_COMM_FAILURE = Unilog.PublicTag("Unikey/AccessControl/Failure")
    @JvmField val BLUETOOTH_STATE = Unilog.PublicTag("Unikey/Bluetooth/State")
    @JvmField val BLUETOOTH_FAILURE = Unilog.PublicTag("Unikey/Bluetooth/Failure")
    @JvmField val NETWORK_STATE = Unilog.PublicTag("Unikey/Network/State")
    @JvmField val NETWORK_FAILURE = Unilog.PublicTag("Unikey/Network/Failure")
    @JvmField val DATA_STATE = Unilog.PublicTag("Unikey/Data/State")
    @JvmField val DATA_FAILURE = Unilog.PublicTag("Unikey/Data/Failure")


    /**
     * Only tag given a null name instead of a path.
     */
    @JvmField val CLASS_NAME = Unilog.PrivateTag(null)
    @JvmField val PROTOCOL_STATE = Unilog.PrivateTag("Unikey/Protocol/State")
    @JvmField val ACCESS_CONTROL_DEVICE_COMM_CONTENTS = Unilog.PrivateTag("Unikey/AccessControl/Contents")
    @JvmField val NETWORK_CONTENTS = Unilog.PrivateTag("Unikey/Network/Contents")
    @JvmField val DATA_CONTENTS = Unilog.PrivateTag("Unikey/Data/Contents")
  }

}
