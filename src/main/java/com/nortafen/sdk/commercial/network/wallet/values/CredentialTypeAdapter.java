/*
 * Moshi adapter that writes a CredentialType as its int value and reads it back from a string,
 * falling back to UNKNOWN instead of failing.
 */
package com.nortafen.sdk.commercial.network.wallet.values;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.ToJson;
import com.nortafen.sdk.support.logging.UnikeyLogTags;
import com.nortafen.sdk.support.logging.Logger;

public class CredentialTypeAdapter {

    @ToJson
    int toJson(DeviceCredential.CredentialType credentialType) {
        return credentialType.getValue();
    }

    @FromJson
    DeviceCredential.CredentialType fromJson(String json) {
        DeviceCredential.CredentialType credentialType = DeviceCredential.CredentialType.UNKNOWN;
        try {
            // Example: "2" gives WIEGAND44BIT, "7" throws IllegalArgumentException and "abc"
            // throws NumberFormatException; both failures end as UNKNOWN after logging.
            credentialType = DeviceCredential.CredentialType.fromValue(Integer.valueOf(json));
        } catch (NumberFormatException nfe) {
            Logger.log(UnikeyLogTags.NETWORK_CONTENTS, nfe, "JSON was not a number: " + json);
        } catch (IllegalArgumentException iae) {
            Logger.log(UnikeyLogTags.NETWORK_CONTENTS, iae, "JSON did not match case: " + json);
        }
        return credentialType;
    }
}
