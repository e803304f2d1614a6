/*
 * Converts one permission record between JSON and a PermissionJson value. The record holds id,
 * certificate, message and name, the grantor and grantee users, type and status, time bounds, and
 * two token strings. The nested adapter shares a static table of 16 key names with both
 * directions: the reader maps each key's position to a local and builds a PermissionJsonValue,
 * while the writer emits keys in table order. Only "id" uses a plain adapter and is always
 * written; the other 15 use nullSafe adapters and are omitted when null. The JSON keys
 * deviceDbuToken and deviceVerificationToken carry the values named
 * secretBetweenDeviceAndHardwareEncryptedForMobileDevice and
 * secretBetweenDeviceAndHardwareEncryptedForHardware.
 */
package com.nortafen.sdk.residential.key.network;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Forwards all 16 values to the superclass in one fixed order. The reader's call must use the same
 * order, with the two token values in 11th and 12th place.
 */
final class PermissionJsonValue extends $AutoValue_PermissionJson {
    PermissionJsonValue(final String id,
                        final String certificate,
                        final String message,
                        final String name,
                        final UserJson grantor,
                        final UserJson grantee,
                        final String type,
                        final String status,
                        final String start,
                        final String end,
                        final String secretBetweenDeviceAndHardwareEncryptedForMobileDevice,
                        final String secretBetweenDeviceAndHardwareEncryptedForHardware,
                        final String expiry,
                        final String validFrom,
                        final String validTo,
                        final String created) {
        super(id, certificate, message, name, grantor, grantee, type, status, start, end, secretBetweenDeviceAndHardwareEncryptedForMobileDevice, secretBetweenDeviceAndHardwareEncryptedForHardware, expiry, validFrom, validTo, created);
    }

    /**
     * Adapter for PermissionJson whose fromJson and toJson delegate to the public read and write
     * methods below.
     */
    public static final class PermissionJsonValueJsonAdapter extends JsonAdapter<PermissionJson> {
        private final static String[] names;
        private final static JsonReader.Options options;

        static {
            // Index i here is case i in the reader and names[i] in the writer. Entries 10 and 11
            // are the token keys, whose names differ from the constructor parameters they fill.
            names = new String[]{"id",
                    "certificate",
                    "message",
                    "name",
                    "grantor",
                    "grantee",
                    "type",
                    "status",
                    "start",
                    "end",
                    "deviceDbuToken",
                    "deviceVerificationToken",
                    "expiry",
                    "validFrom",
                    "validTo",
                    "created"};
            // Built once for the class, so selectName can give the index of a known key or -1 for
            // any other.
            options = JsonReader.Options.of(names);
        }

        private final JsonAdapter<String> idAdapter;
        private final JsonAdapter<String> certificateAdapter;
        private final JsonAdapter<String> messageAdapter;
        private final JsonAdapter<String> nameAdapter;
        /**
         * grantor and grantee are nested UserJson objects; their adapters come from the Moshi
         * instance and read or write the whole sub-object.
         */
        private final JsonAdapter<UserJson> grantorAdapter;
        private final JsonAdapter<UserJson> granteeAdapter;
        private final JsonAdapter<String> typeAdapter;
        private final JsonAdapter<String> statusAdapter;
        private final JsonAdapter<String> startAdapter;
        private final JsonAdapter<String> endAdapter;
        private final JsonAdapter<String> deviceDbuTokenAdapter;
        private final JsonAdapter<String> deviceVerificationTokenAdapter;
        private final JsonAdapter<String> expiryAdapter;
        private final JsonAdapter<String> validFromAdapter;
        private final JsonAdapter<String> validToAdapter;
        private final JsonAdapter<String> createdAdapter;

        /**
         * Sub-adapters are looked up once per adapter instance. idAdapter is the only one without
         * nullSafe, which matches the writer emitting "id" unconditionally.
         */
        public PermissionJsonValueJsonAdapter(final Moshi moshi) {
            idAdapter = adapter(moshi, String.class);
            certificateAdapter = adapter(moshi, String.class).nullSafe();
            messageAdapter = adapter(moshi, String.class).nullSafe();
            nameAdapter = adapter(moshi, String.class).nullSafe();
            grantorAdapter = adapter(moshi, UserJson.class).nullSafe();
            granteeAdapter = adapter(moshi, UserJson.class).nullSafe();
            typeAdapter = adapter(moshi, String.class).nullSafe();
            statusAdapter = adapter(moshi, String.class).nullSafe();
            startAdapter = adapter(moshi, String.class).nullSafe();
            endAdapter = adapter(moshi, String.class).nullSafe();
            deviceDbuTokenAdapter = adapter(moshi, String.class).nullSafe();
            deviceVerificationTokenAdapter = adapter(moshi, String.class).nullSafe();
            expiryAdapter = adapter(moshi, String.class).nullSafe();
            validFromAdapter = adapter(moshi, String.class).nullSafe();
            validToAdapter = adapter(moshi, String.class).nullSafe();
            createdAdapter = adapter(moshi, String.class).nullSafe();
        }

        @Override
        public PermissionJson fromJson(final JsonReader reader) throws IOException {
            return readPermissionJsonValue(reader);
        }

        @Override
        public void toJson(final JsonWriter writer, final PermissionJson value) throws IOException {
            writePermissionJsonValue(writer, value);
        }

        /**
         * Reads one object from its opening to its closing brace. Every local starts null, so a
         * key that is absent or holds JSON null reaches the constructor as null, and a key that
         * appears twice keeps its later value. For instance,
         * {"id":"p1","deviceDbuToken":"x","color":"red"} yields id "p1" and the mobile-device
         * token "x", leaves all other fields null, and skips "color".
         */
        public PermissionJson readPermissionJsonValue(final JsonReader reader) throws IOException {
            String id = null;
            String certificate = null;
            String message = null;
            String name = null;
            UserJson grantor = null;
            UserJson grantee = null;
            String type = null;
            String status = null;
            String start = null;
            String end = null;
            String deviceDbuToken = null;
            String deviceVerificatoinToken = null;
            String expiry = null;
            String validFrom = null;
            String validTo = null;
            String created = null;

            reader.beginObject();
            while (reader.hasNext()) {
                // Case numbers track positions in names. Adding a key means appending to names and
                // adding a local, a case, a constructor argument and a write step together.
                switch (reader.selectName(options)) {
                    case (0):
                        id = idAdapter.fromJson(reader);
                        break;
                    case (1):
                        certificate = certificateAdapter.fromJson(reader);
                        break;
                    case (2):
                        message = messageAdapter.fromJson(reader);
                        break;
                    case (3):
                        name = nameAdapter.fromJson(reader);
                        break;
                    case (4):
                        grantor = grantorAdapter.fromJson(reader);
                        break;
                    case (5):
                        grantee = granteeAdapter.fromJson(reader);
                        break;
                    case (6):
                        type = typeAdapter.fromJson(reader);
                        break;
                    case (7):
                        status = statusAdapter.fromJson(reader);
                        break;
                    case (8):
                        start = startAdapter.fromJson(reader);
                        break;
                    case (9):
                        end = endAdapter.fromJson(reader);
                        break;
                    case (10):
                        deviceDbuToken = deviceDbuTokenAdapter.fromJson(reader);
                        break;
                    case (11):
                        deviceVerificatoinToken = deviceVerificationTokenAdapter.fromJson(reader);
                        break;
                    case (12):
                        expiry = expiryAdapter.fromJson(reader);
                        break;
                    case (13):
                        validFrom = validFromAdapter.fromJson(reader);
                        break;
                    case (14):
                        validTo = validToAdapter.fromJson(reader);
                        break;
                    case (15):
                        created = createdAdapter.fromJson(reader);
                        break;
                    // A miss leaves the name unread, so skipName must run first; skipValue then
                    // discards the whole value, however deeply nested.
                    case (-1):
                        // unknown name: skip it and its value
                        reader.skipName();
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();

            // deviceDbuToken goes into the 11th parameter, the mobile-device token, and the
            // hardware token local into the 12th. Swapping them would still compile because both
            // are String.
            return new PermissionJsonValue(id, certificate, message, name, grantor, grantee, type, status, start, end, deviceDbuToken, deviceVerificatoinToken, expiry, validFrom, validTo, created);
        }

        /**
         * Writes "id" first and always, then each remaining key in table order, only when its
         * accessor returns non-null. A permission with only id, type and end set comes out as
         * {"id":"p1","type":"t","end":"e"}.
         */
        public void writePermissionJsonValue(final JsonWriter writer, final PermissionJson json) throws IOException {
            writer.beginObject();
            writer.name(names[0]);
            idAdapter.toJson(writer, json.id());

            final String certificate = json.certificate();
            if (certificate != null) {
                writer.name(names[1]);
                certificateAdapter.toJson(writer, certificate);
            }

            final String message = json.message();
            if (message != null) {
                writer.name(names[2]);
                messageAdapter.toJson(writer, message);
            }

            final String name = json.name();
            if (name != null) {
                writer.name(names[3]);
                nameAdapter.toJson(writer, name);
            }

            final UserJson grantor = json.grantor();
            if (grantor != null) {
                writer.name(names[4]);
                grantorAdapter.toJson(writer, grantor);
            }

            final UserJson grantee = json.grantee();
            if (grantee != null) {
                writer.name(names[5]);
                granteeAdapter.toJson(writer, grantee);
            }

            final String type = json.type();
            if (type != null) {
                writer.name(names[6]);
                typeAdapter.toJson(writer, type);
            }

            final String status = json.status();
            if (status != null) {
                writer.name(names[7]);
                statusAdapter.toJson(writer, status);
            }

            final String start = json.start();
            if (start != null) {
                writer.name(names[8]);
                startAdapter.toJson(writer, start);
            }

            final String end = json.end();
            if (end != null) {
                writer.name(names[9]);
                endAdapter.toJson(writer, end);
            }

            // The mobile-device accessor is written under deviceDbuToken, and below it the
            // hardware accessor under deviceVerificationToken. This mirrors how the reader fills
            // the constructor.
            final String deviceDbuToken = json.secretBetweenDeviceAndHardwareEncryptedForMobileDevice();
            if (deviceDbuToken != null) {
                writer.name(names[10]);
                deviceDbuTokenAdapter.toJson(writer, deviceDbuToken);
            }

            final String deviceVerificatoinToken = json.secretBetweenDeviceAndHardwareEncryptedForHardware();
            if (deviceVerificatoinToken != null) {
                writer.name(names[11]);
                deviceVerificationTokenAdapter.toJson(writer, deviceVerificatoinToken);
            }

            final String expiry = json.expiry();
            if (expiry != null) {
                writer.name(names[12]);
                expiryAdapter.toJson(writer, expiry);
            }

            final String validFrom = json.validFrom();
            if (validFrom != null) {
                writer.name(names[13]);
                validFromAdapter.toJson(writer, validFrom);
            }

            final String validTo = json.validTo();
            if (validTo != null) {
                writer.name(names[14]);
                validToAdapter.toJson(writer, validTo);
            }

            final String created = json.created();
            if (created != null) {
                writer.name(names[15]);
                createdAdapter.toJson(writer, created);
            }

            writer.endObject();
        }

        private JsonAdapter adapter(final Moshi moshi, final Type type) {
            return moshi.adapter(type);
        }
    }
}
