/*
 * Fixes the generic ResultCallback to deliver HardwareInfo results.
 */
package com.nortafen.sdk.support.protocol.callback

import com.nortafen.sdk.support.protocol.model.HardwareInfo

interface PostLegacyEventCallback :
    ResultCallback<HardwareInfo>
