/*
 * Concrete StatsJson value holding ten integer permission and key counters plus two last-access
 * strings, with a hand-written Moshi adapter typed on DeviceStats that reads and writes them by
 * field name. Reading walks the object once, matching each name against a fixed option table and
 * skipping unknown fields, then builds a PermissionStats. Writing emits every field in table
 * order, leaving out lastAccessedUser when it is null.
 */
package com.nortafen.sdk.residential.key.network;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.reflect.Type;

final class PermissionStats extends AutoValue_StatsJson {

    /**
     * The twelve values go straight to the generated superclass, so the argument order must match
     * that constructor's parameter order.
     */
    PermissionStats(int activePermissions, int openPermissions, int disabledPermissions, int pendingPermissions, int revokedPermissions, int rejectedPermissions, int totalKeyCount, int availableKeyCount, int maxKeyCount, int remainingKeyCount, String lastAccessed, String lastAccessedUser) {
        super(activePermissions, openPermissions, disabledPermissions, pendingPermissions, revokedPermissions, rejectedPermissions, totalKeyCount, availableKeyCount, maxKeyCount, remainingKeyCount, lastAccessed, lastAccessedUser);
    }

    public static final class PermissionStatsAdapter extends JsonAdapter<DeviceStats> {
        /**
         * Positions in this array are the case labels in fromJson, position 0 being case 0 and so
         * on up to 11, so inserting or reordering a name shifts every case after it.
         */
        private static final String[] jsonNames = {
            "activePermissions",
            "openPermissions",
            "disabledPermissions",
            "pendingPermissions",
            "revokedPermissions",
            "rejectedPermissions",
            "totalKeyCount",
            "availableKeyCount",
            "maxKeyCount",
            "remainingKeyCount",
            "lastAccessed",
            "lastAccessedUser"
        };
        /**
         * Built once and shared by all adapter instances, since it depends only on the fixed names
         * above.
         */
        private static final JsonReader.Options jsonOptions = JsonReader.Options.of(jsonNames);
        private final JsonAdapter<Integer> activePermissionsAdapter;
        private final JsonAdapter<Integer> openPermissionsAdapter;
        private final JsonAdapter<Integer> disabledPermissionsAdapter;
        private final JsonAdapter<Integer> pendingPermissionsAdapter;
        private final JsonAdapter<Integer> revokedPermissionsAdapter;
        private final JsonAdapter<Integer> rejectedPermissionsAdapter;
        private final JsonAdapter<Integer> totalKeyCountAdapter;
        private final JsonAdapter<Integer> availableKeyCountAdapter;
        private final JsonAdapter<Integer> maxKeyCountAdapter;
        private final JsonAdapter<Integer> remainingKeyCountAdapter;
        private final JsonAdapter<String> lastAccessedAdapter;
        private final JsonAdapter<String> lastAccessedUserAdapter;

        public PermissionStatsAdapter(Moshi moshi) {
            // int.class yields Moshi's primitive int adapter, which reads a JSON number and
            // rejects a JSON null.
            activePermissionsAdapter = createAdapter(moshi, int.class);
            openPermissionsAdapter = createAdapter(moshi, int.class);
            disabledPermissionsAdapter = createAdapter(moshi, int.class);
            pendingPermissionsAdapter = createAdapter(moshi, int.class);
            revokedPermissionsAdapter = createAdapter(moshi, int.class);
            rejectedPermissionsAdapter = createAdapter(moshi, int.class);
            totalKeyCountAdapter = createAdapter(moshi, int.class);
            availableKeyCountAdapter = createAdapter(moshi, int.class);
            maxKeyCountAdapter = createAdapter(moshi, int.class);
            remainingKeyCountAdapter = createAdapter(moshi, int.class);
            lastAccessedAdapter = createAdapter(moshi, String.class);
            // Only this field is wrapped with nullSafe, so a JSON null here decodes to null;
            // lastAccessed uses the plain String adapter.
            lastAccessedUserAdapter = createAdapter(moshi, String.class).nullSafe();
        }

        @Override
        public DeviceStats fromJson(JsonReader in) throws IOException {
            // Defaults for absent fields: counters stay 0 and both strings stay null, so an empty
            // object {} decodes to ten zeros and two nulls.
            int activePermissions = 0;
            int openPermissions = 0;
            int disabledPermissions = 0;
            int pendingPermissions = 0;
            int revokedPermissions = 0;
            int rejectedPermissions = 0;
            int totalKeyCount = 0;
            int availableKeyCount = 0;
            int maxKeyCount = 0;
            int remainingKeyCount = 0;
            String lastAccessed = null;
            String lastAccessedUser = null;
            in.beginObject();
            while (in.hasNext()) {
                // selectName returns the table position of the next name, or -1 when the name is
                // not listed; a name seen twice overwrites the earlier value.
                switch (in.selectName(jsonOptions)) {
                    case 0:
                        activePermissions = activePermissionsAdapter.fromJson(in);
                        break;
                    case 1:
                        openPermissions = openPermissionsAdapter.fromJson(in);
                        break;
                    case 2:
                        disabledPermissions = disabledPermissionsAdapter.fromJson(in);
                        break;
                    case 3:
                        pendingPermissions = pendingPermissionsAdapter.fromJson(in);
                        break;
                    case 4:
                        revokedPermissions = revokedPermissionsAdapter.fromJson(in);
                        break;
                    case 5:
                        rejectedPermissions = rejectedPermissionsAdapter.fromJson(in);
                        break;
                    case 6:
                        totalKeyCount = totalKeyCountAdapter.fromJson(in);
                        break;
                    case 7:
                        availableKeyCount = availableKeyCountAdapter.fromJson(in);
                        break;
                    case 8:
                        maxKeyCount = maxKeyCountAdapter.fromJson(in);
                        break;
                    case 9:
                        remainingKeyCount = remainingKeyCountAdapter.fromJson(in);
                        break;
                    case 10:
                        lastAccessed = lastAccessedAdapter.fromJson(in);
                        break;
                    case 11:
                        lastAccessedUser = lastAccessedUserAdapter.fromJson(in);
                        break;
                    // On -1 the unmatched name has not been consumed, so the name is skipped and
                    // then its value, keeping the reader aligned for the next hasNext.
                    case -1:
                        in.skipName();
                        in.skipValue();
                        break;
                }
            }
            in.endObject();
            // Arguments follow the constructor's order, not the order in which fields appeared in
            // the input.
            return new PermissionStats(activePermissions, openPermissions, disabledPermissions, pendingPermissions, revokedPermissions, rejectedPermissions, totalKeyCount, availableKeyCount, maxKeyCount, remainingKeyCount, lastAccessed, lastAccessedUser);
        }

        @Override
        public void toJson(JsonWriter out, DeviceStats value) throws IOException {
            // Every counter is written even when zero, so a value decoded from {} writes back all
            // ten counters as 0.
            out.beginObject();
            out.name("activePermissions");
            activePermissionsAdapter.toJson(out, value.activePermissions());
            out.name("openPermissions");
            openPermissionsAdapter.toJson(out, value.openPermissions());
            out.name("disabledPermissions");
            disabledPermissionsAdapter.toJson(out, value.disabledPermissions());
            out.name("pendingPermissions");
            pendingPermissionsAdapter.toJson(out, value.pendingPermissions());
            out.name("revokedPermissions");
            revokedPermissionsAdapter.toJson(out, value.revokedPermissions());
            out.name("rejectedPermissions");
            rejectedPermissionsAdapter.toJson(out, value.rejectedPermissions());
            out.name("totalKeyCount");
            totalKeyCountAdapter.toJson(out, value.totalKeyCount());
            out.name("availableKeyCount");
            availableKeyCountAdapter.toJson(out, value.availableKeyCount());
            out.name("maxKeyCount");
            maxKeyCountAdapter.toJson(out, value.maxKeyCount());
            out.name("remainingKeyCount");
            remainingKeyCountAdapter.toJson(out, value.remainingKeyCount());
            out.name("lastAccessed");
            lastAccessedAdapter.toJson(out, value.lastAccessed());

            // A null lastAccessedUser is left out instead of written as null; the nullSafe read
            // side accepts either absence or null.
            String lastAccessedUser = value.lastAccessedUser();
            if (lastAccessedUser != null) {
                out.name("lastAccessedUser");
                lastAccessedUserAdapter.toJson(out, lastAccessedUser);
            }
            out.endObject();
        }

        /**
         * The raw return type lets one helper serve both the Integer and String fields; each
         * assignment relies on the requested type matching the field's type argument.
         */
        private JsonAdapter createAdapter(Moshi moshi, Type type) {
            return moshi.adapter(type);
        }
    }
}
