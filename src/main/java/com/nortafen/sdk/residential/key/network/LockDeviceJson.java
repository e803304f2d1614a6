/*
 * Converts one lock device between a JSON object and a Device value, in both directions. The
 * nested adapter holds one Moshi sub-adapter per field and shares a static table of 19 key names
 * with both directions. Reading matches each incoming key to its position in that table, fills a
 * local, then builds a LockDeviceJson; writing walks the same table in order. Keys whose values
 * may be null are left out of the output when null, and unknown keys are skipped on input. The
 * constructor asks the given Moshi for the DeviceStats, List<Lock2> and List<PermissionJson>
 * adapters once per adapter instance.
 */
package com.nortafen.sdk.residential.key.network;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

/**
 * Concrete value type that the reader returns. Its constructor only forwards the 19 decoded values
 * to the superclass, in the same order as the names table, so reordering one means reordering the
 * other and the call in readLockDevice.
 */
final class LockDeviceJson extends AutoValue_SingleLockJson {
    LockDeviceJson(final String id,
                   final String name,
                   final String brand,
                   final String description,
                   final String status,
                   final String boltState,
                   final String boltStateTime,
                   final String upgradeStatus,
                   final String firmwareVersion,
                   final String upgradeVersion,
                   final Integer batteryLevel,
                   final Integer batteryChargeStatus,
                   final Integer mainPowerStatus,
                   final String deviceCertToken,
                   final double timeOffset,
                   final int hardwareType,
                   final DeviceStats stats,
                   final List<Lock2> features,
                   final List<PermissionJson> permissions) {
        super(id, name, brand, description, status, boltState, boltStateTime, upgradeStatus, firmwareVersion,
                upgradeVersion, batteryLevel, batteryChargeStatus, mainPowerStatus, deviceCertToken, timeOffset,
                hardwareType, stats, features, permissions);
    }

    /**
     * Moshi adapter for Device. fromJson and toJson only delegate to the public readLockDevice and
     * writeLockDevice, which can also be called directly with a reader or writer positioned at an
     * object.
     */
    public static final class LockDeviceJsonAdapter extends JsonAdapter<Device> {
        /**
         * Key names shared by reading and writing. Position i here is case i in readLockDevice and
         * the key written with names[i], so a key can only be added or moved in step with both
         * methods.
         */
        private final static String[] names;
        private final static JsonReader.Options options;

        static {
            names = new String[]{"id",
                    "name",
                    "brand",
                    "description",
                    "status",
                    "boltState",
                    "boltStateTime",
                    "upgradeStatus",
                    "firmwareVersion",
                    "upgradeVersion",
                    "batteryLevel",
                    "batteryChargeStatus",
                    "mainPowerStatus",
                    "deviceCertToken",
                    "timeOffset",
                    "hardwareType",
                    "stats",
                    "features",
                    "permissions"};
            // Built once for the class, so selectName can return a key's position in names, or -1
            // when the key is none of them.
            options = JsonReader.Options.of(names);
        }

        private final JsonAdapter<String> idAdapter;
        private final JsonAdapter<String> nameAdapter;
        private final JsonAdapter<String> brandAdapter;
        private final JsonAdapter<String> descriptionAdapter;
        private final JsonAdapter<String> statusAdapter;
        private final JsonAdapter<String> boltStateAdapter;
        private final JsonAdapter<String> boltStateTimeAdapter;
        private final JsonAdapter<String> upgradeStatusAdapter;
        private final JsonAdapter<String> firmwareVersionAdapter;
        private final JsonAdapter<String> upgradeVersionAdapter;
        private final JsonAdapter<Integer> batteryLevelAdapter;
        private final JsonAdapter<Integer> batteryChargeStatusAdapter;
        private final JsonAdapter<Integer> mainPowerStatusAdapter;
        private final JsonAdapter<String> deviceCertTokenAdapter;
        private final JsonAdapter<Double> timeOffsetAdapter;
        private final JsonAdapter<Integer> hardwareTypeAdapter;
        private final JsonAdapter<DeviceStats> statsAdapter;
        private final JsonAdapter<List<Lock2>> featuresAdapter;
        private final JsonAdapter<List<PermissionJson>> permissionsAdapter;

        /**
         * Looks up each sub-adapter once. The private adapter helper returns a raw JsonAdapter, so
         * the compiler does not check that the requested Type matches the field's declared type.
         */
        public LockDeviceJsonAdapter(final Moshi moshi) {
            idAdapter = adapter(moshi, String.class);
            nameAdapter = adapter(moshi, String.class);
            brandAdapter = adapter(moshi, String.class);
            descriptionAdapter = adapter(moshi, String.class);
            statusAdapter = adapter(moshi, String.class);
            // The seven fields wrapped with nullSafe (boltState, boltStateTime, upgradeVersion,
            // the three battery and power values, and deviceCertToken) are exactly the ones the
            // writer omits when null. A JSON null for them reads back as null.
            boltStateAdapter = adapter(moshi, String.class).nullSafe();
            boltStateTimeAdapter = adapter(moshi, String.class).nullSafe();
            upgradeStatusAdapter = adapter(moshi, String.class);
            firmwareVersionAdapter = adapter(moshi, String.class);
            upgradeVersionAdapter = adapter(moshi, String.class).nullSafe();
            batteryLevelAdapter = adapter(moshi, Integer.class).nullSafe();
            batteryChargeStatusAdapter = adapter(moshi, Integer.class).nullSafe();
            mainPowerStatusAdapter = adapter(moshi, Integer.class).nullSafe();
            deviceCertTokenAdapter = adapter(moshi, String.class).nullSafe();
            // timeOffset and hardwareType use primitive types. Their fromJson results are unboxed
            // into primitive locals in the reader, which stay 0 when the key is absent.
            timeOffsetAdapter = adapter(moshi, double.class);
            hardwareTypeAdapter = adapter(moshi, int.class);
            statsAdapter = adapter(moshi, DeviceStats.class);
            // Types.newParameterizedType builds List<Lock2> at run time, because a class literal
            // cannot carry the element type. Moshi then reads each array element as Lock2.
            featuresAdapter = adapter(moshi,
                    Types.newParameterizedType(List.class, new Type[]{Lock2.class}));
            permissionsAdapter = adapter(moshi,
                    Types.newParameterizedType(List.class, new Type[]{PermissionJson.class}));
        }

        @Override
        public Device fromJson(final JsonReader reader) throws IOException {
            return readLockDevice(reader);
        }

        @Override
        public void toJson(final JsonWriter writer, final Device value) throws IOException {
            writeLockDevice(writer, value);
        }

        /**
         * Reads one JSON object, starting at its opening brace. Each local starts as null or 0 and
         * is set only when its key appears, so a missing key passes null or 0 to the constructor,
         * and a repeated key keeps its last value. Example:
         * {"id":"a","timeOffset":1.5,"extra":[1]} gives id "a" and timeOffset 1.5, leaves
         * everything else null or 0, and skips the extra array.
         */
        public Device readLockDevice(final JsonReader reader) throws IOException {
            String id = null;
            String name = null;
            String brand = null;
            String description = null;
            String status = null;
            String boltState = null;
            String boltStateTime = null;
            String upgradeStatus = null;
            String firmwareVersion = null;
            String upgradeVersion = null;
            Integer batteryLevel = null;
            Integer batteryChargeStatus = null;
            Integer mainPowerStatus = null;
            String deviceCertToken = null;
            double timeOffset = 0;
            int hardwareType = 0;
            DeviceStats stats = null;
            List<Lock2> features = null;
            List<PermissionJson> permissions = null;

            reader.beginObject();
            while (reader.hasNext()) {
                // selectName yields an index from 0 to 18 or -1, so the cases below cover every
                // result without a default.
                switch (reader.selectName(options)) {
                    case (0):
                        id = idAdapter.fromJson(reader);
                        break;
                    case (1):
                        name = nameAdapter.fromJson(reader);
                        break;
                    case (2):
                        brand = brandAdapter.fromJson(reader);
                        break;
                    case (3):
                        description = descriptionAdapter.fromJson(reader);
                        break;
                    case (4):
                        status = statusAdapter.fromJson(reader);
                        break;
                    case (5):
                        boltState = boltStateAdapter.fromJson(reader);
                        break;
                    case (6):
                        boltStateTime = boltStateTimeAdapter.fromJson(reader);
                        break;
                    case (7):
                        upgradeStatus = upgradeStatusAdapter.fromJson(reader);
                        break;
                    case (8):
                        firmwareVersion = firmwareVersionAdapter.fromJson(reader);
                        break;
                    case (9):
                        upgradeVersion = upgradeVersionAdapter.fromJson(reader);
                        break;
                    case (10):
                        batteryLevel = batteryLevelAdapter.fromJson(reader);
                        break;
                    case (11):
                        batteryChargeStatus = batteryChargeStatusAdapter.fromJson(reader);
                        break;
                    case (12):
                        mainPowerStatus = mainPowerStatusAdapter.fromJson(reader);
                        break;
                    case (13):
                        deviceCertToken = deviceCertTokenAdapter.fromJson(reader);
                        break;
                    case (14):
                        timeOffset = timeOffsetAdapter.fromJson(reader);
                        break;
                    case (15):
                        hardwareType = hardwareTypeAdapter.fromJson(reader);
                        break;
                    case (16):
                        stats = statsAdapter.fromJson(reader);
                        break;
                    case (17):
                        features = featuresAdapter.fromJson(reader);
                        break;
                    case (18):
                        permissions = permissionsAdapter.fromJson(reader);
                        break;
                    // On a miss selectName consumes nothing, so the name has to be skipped before
                    // skipValue. skipValue then passes over the whole value, nested objects and
                    // arrays included.
                    case (-1):
                        // unknown name: skip it and its value
                        reader.skipName();
                        reader.skipValue();
                        break;
                }
            }
            // Checks that the loop stopped at the closing brace, and leaves the reader just after
            // this object for the caller's next token.
            reader.endObject();

            // Argument order must follow the LockDeviceJson constructor exactly. Many neighbouring
            // parameters are String, so a swap would still compile and would put values in the
            // wrong fields.
            return new LockDeviceJson(id,
                    name,
                    brand,
                    description,
                    status,
                    boltState,
                    boltStateTime,
                    upgradeStatus,
                    firmwareVersion,
                    upgradeVersion,
                    batteryLevel,
                    batteryChargeStatus,
                    mainPowerStatus,
                    deviceCertToken,
                    timeOffset,
                    hardwareType,
                    stats,
                    features,
                    permissions);
        }

        /**
         * Writes keys in names order. The twelve fields with plain adapters are always written,
         * and the seven nullable ones only when non-null, so those keys are absent rather than
         * written as JSON null. For a Device with boltState null and batteryLevel 80, "boltState"
         * is missing, and "batteryLevel":80 follows "upgradeVersion" if that is set.
         */
        public void writeLockDevice(final JsonWriter writer, final Device value) throws IOException {
            writer.beginObject();
            writer.name(names[0]);
            idAdapter.toJson(writer, value.id());
            writer.name(names[1]);
            nameAdapter.toJson(writer, value.name());
            writer.name(names[2]);
            brandAdapter.toJson(writer, value.brand());
            writer.name(names[3]);
            descriptionAdapter.toJson(writer, value.description());
            writer.name(names[4]);
            statusAdapter.toJson(writer, value.status());

            // Reading the accessor once into a local keeps the null check and the written value on
            // the same result.
            final String boltState = value.boltState();
            if (boltState != null) {
                writer.name(names[5]);
                boltStateAdapter.toJson(writer, boltState);
            }

            final String boltStateTime = value.boltStateTime();
            if (boltStateTime != null) {
                writer.name(names[6]);
                boltStateTimeAdapter.toJson(writer, boltStateTime);
            }

            writer.name(names[7]);
            upgradeStatusAdapter.toJson(writer, value.upgradeStatus());
            writer.name(names[8]);
            firmwareVersionAdapter.toJson(writer, value.firmwareVersion());

            final String upgradeVersion = value.upgradeVersion();
            if (upgradeVersion != null) {
                writer.name(names[9]);
                upgradeVersionAdapter.toJson(writer, upgradeVersion);
            }

            final Integer batteryLevel = value.batteryLevel();
            if (batteryLevel != null) {
                writer.name(names[10]);
                batteryLevelAdapter.toJson(writer, batteryLevel);
            }

            final Integer batteryChargeStatus = value.batteryChargeStatus();
            if (batteryChargeStatus != null) {
                writer.name(names[11]);
                batteryChargeStatusAdapter.toJson(writer, batteryChargeStatus);
            }

            final Integer mainPowerStatus = value.mainPowerStatus();
            if (mainPowerStatus != null) {
                writer.name(names[12]);
                mainPowerStatusAdapter.toJson(writer, mainPowerStatus);
            }

            final String deviceCertToken = value.deviceCertToken();
            if (deviceCertToken != null) {
                writer.name(names[13]);
                deviceCertTokenAdapter.toJson(writer, deviceCertToken);
            }

            // The primitive values are boxed for their adapters and always written, so a Device
            // with timeOffset 0 still gets a timeOffset key.
            writer.name(names[14]);
            timeOffsetAdapter.toJson(writer, value.timeOffset());
            writer.name(names[15]);
            hardwareTypeAdapter.toJson(writer, value.hardwareType());
            writer.name(names[16]);
            // stats, features and permissions go straight to their adapters without a null check;
            // those adapters write the nested object and lists.
            statsAdapter.toJson(writer, value.stats());
            writer.name(names[17]);
            featuresAdapter.toJson(writer, value.features());
            writer.name(names[18]);
            permissionsAdapter.toJson(writer, value.permissions());

            writer.endObject();
        }

        /**
         * Returns a raw JsonAdapter so one helper can fill fields of every generic type; each
         * assignment in the constructor is unchecked.
         */
        private JsonAdapter adapter(final Moshi moshi, final Type type) {
            return moshi.adapter(type);
        }
    }
}
