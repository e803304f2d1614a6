/*
 * Converts a permission update between JSON and a Device2 value with four optional keys: status,
 * type, name and schedule. Reading fills a PermissionEntry from whichever keys are present.
 * Writing takes values from the Device2 accessors getId, getTitle, getDescription and getSchedule
 * and places them under status, type, name and schedule, in that order. Every sub-adapter is
 * nullSafe and every key is omitted when its value is null, so a JSON null and an absent key both
 * read as null.
 */
package com.nortafen.sdk.residential.key.network;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.reflect.Type;

final class PermissionEntry extends AutoValue_PermissionUpdateJson {
    PermissionEntry(String status, String type, String name, Schedule schedule) {
        super(status, type, name, schedule);
    }

    /**
     * The adapter is typed on Device2, so the reader returns a PermissionEntry as a Device2 and
     * the writer accepts any Device2.
     */
    public static final class PermissionEntryJsonAdapter extends JsonAdapter<Device2> {
        private final static String[] names;
        private final static JsonReader.Options options;

        static {
            names = new String[]{
                    "status",
                    "type",
                    "name",
                    "schedule"
            };
            options = JsonReader.Options.of(names);
        }

        private final JsonAdapter<String> statusAdapter;
        private final JsonAdapter<String> typeAdapter;
        private final JsonAdapter<String> nameAdapter;
        private final JsonAdapter<Schedule> scheduleAdapter;

        public PermissionEntryJsonAdapter(final Moshi moshi) {
            statusAdapter = adapter(moshi, String.class).nullSafe();
            typeAdapter = adapter(moshi, String.class).nullSafe();
            nameAdapter = adapter(moshi, String.class).nullSafe();
            scheduleAdapter = adapter(moshi, Schedule.class).nullSafe();
        }

        @Override
        public Device2 fromJson(final JsonReader reader) throws IOException {
            return readPermissionEntry(reader);
        }

        @Override
        public void toJson(final JsonWriter writer, final Device2 value) throws IOException {
            writePermissionEntry(writer, value);
        }

        /**
         * Each key is optional: a missing key, a JSON null or an unlisted name leaves the local
         * null. A repeated key keeps the last value read.
         */
        public Device2 readPermissionEntry(final JsonReader reader) throws IOException {
            String status = null;
            String type = null;
            String name = null;
            Schedule schedule = null;

            reader.beginObject();
            while (reader.hasNext()) {
                switch (reader.selectName(options)) {
                    case (0):
                        status = statusAdapter.fromJson(reader);
                        break;
                    case (1):
                        type = typeAdapter.fromJson(reader);
                        break;
                    case (2):
                        name = nameAdapter.fromJson(reader);
                        break;
                    case (3):
                        schedule = scheduleAdapter.fromJson(reader);
                        break;
                    case (-1):
                        // unknown name: skip it and its value
                        reader.skipName();
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();

            return new PermissionEntry(status, type, name, schedule);
        }

        /**
         * The key written depends on the accessor, not the field name: getId() goes under
         * "status", getTitle() under "type" and getDescription() under "name". A Device2 whose
         * getTitle() returns null gets no "type" key at all.
         */
        public void writePermissionEntry(final JsonWriter writer, final Device2 value) throws IOException {
            writer.beginObject();

            final String status = value.getId();
            if (status != null) {
                writer.name(names[0]);
                statusAdapter.toJson(writer, status);
            }

            final String type = value.getTitle();
            if (type != null) {
                writer.name(names[1]);
                typeAdapter.toJson(writer, type);
            }

            final String name = value.getDescription();
            if (name != null) {
                writer.name(names[2]);
                nameAdapter.toJson(writer, name);
            }

            final Schedule schedule = value.getSchedule();
            if (schedule != null) {
                writer.name(names[3]);
                scheduleAdapter.toJson(writer, schedule);
            }

            writer.endObject();
        }

        private JsonAdapter adapter(final Moshi moshi, final Type type) {
            return moshi.adapter(type);
        }
    }
}
