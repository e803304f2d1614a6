/*
 * Concrete CreateLockRequest carrying ten lock-registration fields, with a Moshi adapter that
 * converts between that request and a JSON object. The constructor hands every value to
 * LockInfoBase. When reading, the adapter matches each key against a fixed name list and builds a
 * DeviceRegistration from whatever it found. When writing, it goes through the CreateLockRequest
 * getters. Reading and writing share the same per-field adapters, which the adapter's constructor
 * creates once from the given Moshi instance.
 */
package com.nortafen.sdk.residential.hardware.network;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Package-private and declares no fields or getters of its own, so the values it receives live in
 * LockInfoBase, and code outside this package meets it only through the adapter.
 */
final class DeviceRegistration extends LockInfoBase {

    DeviceRegistration(String clientId, String name, String brand, String description, String deviceCert,
            String hardwareCert, String sessionCert, String lockVersion, double timeOffset, String zipcode) {
        super(clientId, name, brand, description, deviceCert, hardwareCert, sessionCert, lockVersion, timeOffset,
                zipcode);
    }

    /**
     * Typed to CreateLockRequest, so it can write any implementation of that type, but fromJson
     * hands back a DeviceRegistration each time it returns.
     */
    public static final class MoshiJsonAdapter extends JsonAdapter<CreateLockRequest> {
        /**
         * Order matters: selectName returns an index into this array, and the switch cases 0 to 9
         * in fromJson depend on it, so reordering or inserting a name means renumbering those
         * cases.
         */
        private static final String[] NAMES = {"clientId", "name", "brand", "description", "deviceCert",
                "hardwareCert", "sessionCert", "lockVersion", "timeOffset", "zipcode"};
        /**
         * Built once from NAMES so selectName can match incoming keys against the prepared set; a
         * key outside the set yields -1.
         */
        private static final JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);
        private final JsonAdapter<String> clientIdAdapter;
        private final JsonAdapter<String> nameAdapter;
        private final JsonAdapter<String> brandAdapter;
        private final JsonAdapter<String> descriptionAdapter;
        private final JsonAdapter<String> deviceCertAdapter;
        private final JsonAdapter<String> hardwareCertAdapter;
        private final JsonAdapter<String> sessionCertAdapter;
        private final JsonAdapter<String> lockVersionAdapter;
        private final JsonAdapter<Double> timeOffsetAdapter;
        private final JsonAdapter<String> zipcodeAdapter;

        /**
         * Each field gets its own adapter from the given Moshi, so any String or double adapters
         * registered on that instance apply here.
         */
        public MoshiJsonAdapter(Moshi moshi) {
            clientIdAdapter = adapter(moshi, String.class);
            nameAdapter = adapter(moshi, String.class);
            brandAdapter = adapter(moshi, String.class);
            descriptionAdapter = adapter(moshi, String.class);
            deviceCertAdapter = adapter(moshi, String.class);
            hardwareCertAdapter = adapter(moshi, String.class);
            sessionCertAdapter = adapter(moshi, String.class);
            lockVersionAdapter = adapter(moshi, String.class);
            // Adapter for the primitive double; fromJson below unboxes its result with
            // doubleValue.
            timeOffsetAdapter = adapter(moshi, double.class);
            // Wrapped with nullSafe, so a JSON null zipcode reads as a Java null.
            zipcodeAdapter = adapter(moshi, String.class).nullSafe();
        }

        @Override
        public CreateLockRequest fromJson(JsonReader reader) throws IOException {
            reader.beginObject();
            String clientId = null;
            String name = null;
            String brand = null;
            String description = null;
            String deviceCert = null;
            String hardwareCert = null;
            String sessionCert = null;
            String lockVersion = null;
            String zipcode = null;
            // Primitive default used when the object has no timeOffset key.
            double timeOffset = 0.0;
            while (reader.hasNext()) {
                switch (reader.selectName(OPTIONS)) {
                    // selectName leaves an unmatched name unconsumed, so it is read with nextName
                    // and then its value, whatever its type, is skipped.
                    case -1:
                        {
                            // Unknown name, skip its value
                            reader.nextName();
                            reader.skipValue();
                            continue;
                        }
                    case 0:
                        clientId = clientIdAdapter.fromJson(reader);
                        continue;
                    case 1:
                        name = nameAdapter.fromJson(reader);
                        continue;
                    case 2:
                        brand = brandAdapter.fromJson(reader);
                        continue;
                    case 3:
                        description = descriptionAdapter.fromJson(reader);
                        continue;
                    case 4:
                        deviceCert = deviceCertAdapter.fromJson(reader);
                        continue;
                    case 5:
                        hardwareCert = hardwareCertAdapter.fromJson(reader);
                        continue;
                    case 6:
                        sessionCert = sessionCertAdapter.fromJson(reader);
                        continue;
                    case 7:
                        lockVersion = lockVersionAdapter.fromJson(reader);
                        continue;
                    case 8:
                        timeOffset = timeOffsetAdapter.fromJson(reader).doubleValue();
                        continue;
                    case 9:
                        zipcode = zipcodeAdapter.fromJson(reader);
                        continue;
                    // Not reached with the ten names in OPTIONS; any other index is ignored.
                    default:
                        continue;
                }
            }
            // The loop has consumed every member, so the next token is the closing brace.
            reader.endObject();
            // Values pass straight through with no required-field check; anything missing arrives
            // as null, or as 0.0 for timeOffset.
            return new DeviceRegistration(clientId, name, brand, description, deviceCert, hardwareCert, sessionCert,
                    lockVersion, timeOffset, zipcode);
        }

        @Override
        public void toJson(JsonWriter writer, CreateLockRequest value) throws IOException {
            writer.beginObject();
            writer.name("clientId");
            clientIdAdapter.toJson(writer, value.getClientId());
            writer.name("name");
            nameAdapter.toJson(writer, value.getName());
            writer.name("brand");
            brandAdapter.toJson(writer, value.getBrand());
            writer.name("description");
            descriptionAdapter.toJson(writer, value.getDescription());
            writer.name("deviceCert");
            deviceCertAdapter.toJson(writer, value.getDeviceCert());
            writer.name("hardwareCert");
            hardwareCertAdapter.toJson(writer, value.getHardwareCert());
            writer.name("sessionCert");
            sessionCertAdapter.toJson(writer, value.getSessionCert());
            writer.name("lockVersion");
            lockVersionAdapter.toJson(writer, value.getLockVersion());
            writer.name("timeOffset");
            // Boxes the primitive offset for the Double adapter.
            timeOffsetAdapter.toJson(writer, Double.valueOf(value.getTimeOffset()));
            String zipcode = value.getZipcode();
            if (zipcode != null) {
                writer.name("zipcode");
                zipcodeAdapter.toJson(writer, zipcode);
            }
            writer.endObject();
        }

        /**
         * Returns a raw JsonAdapter so the constructor can assign it to each typed field without
         * casts.
         */
        private JsonAdapter adapter(Moshi moshi, Type type) {
            return moshi.adapter(type);
        }
    }
}
