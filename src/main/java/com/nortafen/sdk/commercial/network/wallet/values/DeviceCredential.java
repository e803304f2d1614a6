/*
 * Abstract JSON model for a credential, plus the CredentialType enum, whose numeric server codes
 * map to constants through a lookup table filled once when the enum loads.
 */
package com.nortafen.sdk.commercial.network.wallet.values;

import android.util.SparseArray;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.nortafen.sdk.commercial.network.admin.values.Organization;

import java.util.List;

/**
 * The Java equivalent of an API credential.
 */
public abstract class DeviceCredential {

    public enum CredentialType {
        UNKNOWN(-1), RAW(1), WIEGAND44BIT(2), UNIKEYV1(3);

        /**
         * Maps each numeric value to its constant; it is declared before the static block so that
         * it already exists when the loop fills it.
         */
        private static SparseArray<CredentialType> valueLookup = new SparseArray<>();

        static {
            for (CredentialType type : values()) {
                // Every constant is added, UNKNOWN included, so fromValue(-1) returns UNKNOWN
                // instead of throwing; if two constants shared a value, the later one would
                // replace the earlier.
                valueLookup.put(type.getValue(), type);
            }
        }

        private int value;

        CredentialType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Look up a {@link CredentialType} by its retrieved value from the server.
         *
         * @param value The value of the type.
         * @throws IllegalArgumentException If the value passed is not in the {@link CredentialType}
         */
        public static CredentialType fromValue(int value) {
            // SparseArray.get returns null for a missing key, so fromValue(3) gives UNIKEYV1 while
            // fromValue(4) reaches the throw.
            CredentialType type = valueLookup.get(value);
            if (type == null) {
                throw new IllegalArgumentException("Invalid value for CredentialType: " + value);
            }
            return type;
        }
    }

    @Json(name = "id")
    public abstract String getId();

    @Json(name = "credential_type")
    public abstract CredentialType getCredentialType();

    @Json(name = "facility_code")
    public abstract String getFacilityCode();

    @Json(name = "card_number")
    public abstract String getCardNumber();

    @Json(name = "credential_data")
    public abstract String getCredentialData();

    @Json(name = "credential_data_bit_length")
    public abstract Integer getCredentialDataBitLength();

    @Json(name = "label")
    public abstract String getLabel();

    @Json(name = "organization")
    public abstract Organization getOrganization();

    @Json(name = "capabilities")
    public abstract List<Capability> getCapabilities();

    /**
     * Returns the adapter from the nested DeviceCredentialAdapter class, built with the given
     * Moshi.
     */
    public static JsonAdapter<DeviceCredential> jsonAdapter(Moshi moshi) {
        return new AutoValue_DeviceCredential.DeviceCredentialAdapter(moshi);
    }
}
