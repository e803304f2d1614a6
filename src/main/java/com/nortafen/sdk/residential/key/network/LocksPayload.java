/*
 * Converts the lock-list response between a JSON object holding a single "locks" array and a
 * LocksResponse value. Reading returns a LocksPayload built from the decoded list, and writing
 * puts the value's getLocks() list back under the same key.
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

final class LocksPayload extends AutoValue_MultiLockJson {
    LocksPayload(final List<Device> locks) {
        super(locks);
    }

    public static final class LocksPayloadJsonAdapter extends JsonAdapter<LocksResponse> {
        private final static String[] names;
        private final static JsonReader.Options options;

        static {
            names = new String[]{
                    "locks"
            };
            options = JsonReader.Options.of(names);
        }

        private final JsonAdapter<List<Device>> locksAdapter;

        /**
         * The element type is given through a parameterized List type, so Moshi reads each array
         * element with whatever adapter it has for Device.
         */
        public LocksPayloadJsonAdapter(final Moshi moshi) {
            locksAdapter = adapter(moshi,
                    Types.newParameterizedType(List.class, new Type[]{Device.class}));
        }

        @Override
        public LocksResponse fromJson(final JsonReader reader) throws IOException {
            return readLocksPayload(reader);
        }

        @Override
        public void toJson(final JsonWriter writer, final LocksResponse value) throws IOException {
            writeLocksPayload(writer, value);
        }

        public LocksResponse readLocksPayload(final JsonReader reader) throws IOException {
            List<Device> locks = null;

            reader.beginObject();
            while (reader.hasNext()) {
                switch (reader.selectName(options)) {
                    case (0):
                        locks = locksAdapter.fromJson(reader);
                        break;
                    case (-1):
                        // unknown name: skip it and its value
                        reader.skipName();
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();

            // When "locks" is missing, the list stays null and reaches the constructor as null. A
            // repeated "locks" key keeps only the last array read.
            return new LocksPayload(locks);
        }

        /**
         * Always writes the "locks" key and hands the list to the list adapter without a null
         * check.
         */
        public void writeLocksPayload(final JsonWriter writer, final LocksResponse value) throws IOException {
            writer.beginObject();
            writer.name(names[0]);
            locksAdapter.toJson(writer, value.getLocks());
            writer.endObject();
        }

        private JsonAdapter adapter(final Moshi moshi, final Type type) {
            return moshi.adapter(type);
        }
    }
}
