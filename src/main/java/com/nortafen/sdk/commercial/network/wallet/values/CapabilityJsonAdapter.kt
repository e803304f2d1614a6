/*
 * Moshi adapter between Capability and CapabilityJson. Outgoing JSON uses the enums' lowercase
 * names, and incoming JSON is upper-cased back to the constant names.
 */
package com.nortafen.sdk.commercial.network.wallet.values

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.util.Locale

class CapabilityJsonAdapter {
    @ToJson
    fun toJson(capability: Capability): CapabilityJson {
        return CapabilityJson(
            capability.type.toString(),
            capability.status.toString()
        )
    }

    @FromJson
    fun fromJson(capabilityJson: CapabilityJson): Capability {
        val type = capabilityJson.type.toUpperCase(Locale.ROOT)
        // Upper-casing turns "card_data" into CARD_DATA, and Locale.ROOT keeps that mapping
        // independent of the device locale. Any string that is not a constant name makes
        // enumValueOf throw.
        val typeEnum = enumValueOf<Capability.Type2>(type)
        val status = capabilityJson.status.toUpperCase(Locale.ROOT)
        val statusEnum = enumValueOf<Capability.Availability>(status)

        return Capability.create(typeEnum, statusEnum)
    }
}
