/*
 * Represents one wallet capability as an immutable Parcelable value that pairs a kind with an
 * availability. AutoValue generates the concrete class, and create is the only way shown to build
 * one. Each enum's toString returns its lowercase wire name, which the JSON adapter writes out and
 * reverses by upper-casing.
 */
package com.nortafen.sdk.commercial.network.wallet.values

import android.os.Parcelable
import com.google.auto.value.AutoValue

@AutoValue
abstract class Capability : Parcelable {
    abstract val type: Type2

    abstract val status: Availability

    companion object {
        fun create(type: Type2, availability: Availability): Capability {
            return AutoValue_Capability(type, availability)
        }
    }

    /**
     * The wire form comes from toString rather than name, so CARD_DATA prints as card_data.
     */
    enum class Type2 constructor(private val serializedName: String) {
        SOFTWARE_UPDATE("software_update"),
        SETTINGS("settings"),
        PAIR("pair"),
        CARD_DATA("card_data");

        override fun toString(): String {
            return serializedName
        }
    }

    enum class Availability constructor(private val serializedName: String) {
        AVAILABLE("available"),
        UNAVAILABLE("unavailable");

        override fun toString(): String {
            return serializedName
        }
    }
}
