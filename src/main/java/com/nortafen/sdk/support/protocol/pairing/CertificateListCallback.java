package com.nortafen.sdk.support.protocol.pairing;

import com.nortafen.sdk.common.DeviceSetting;
import com.nortafen.sdk.support.protocol.callback.ResultCallback;

import java.util.List;

/**
 * Receives the first list of device settings read from a verified certificate;
 * later lists are delivered to the device list callback.
 */
public interface CertificateListCallback extends ResultCallback<List<DeviceSetting>> {}
