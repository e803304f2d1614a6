/*
 * Converts a request to create a shared permission between JSON and a PermissionCreateJson value,
 * with keys toUsername, name, type, message, start and end. The reader fills locals by key
 * position and builds a SharedAccessInviteJson. The writer always emits the first three keys and
 * adds message, start and end only when they are non-null.
 */
package com.nortafen.sdk.residential.key.network;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Forwards the six decoded values to the superclass in names order; the reader passes them in
 * exactly this order.
 */
final class SharedAccessInviteJson extends AutoValue_PermissionCreateJson {
    SharedAccessInviteJson(final String toUsername, final String name, final String type, final String message, final String start, final String end) {
        super(toUsername, name, type, message, start, end);
    }

    public static final class SharedAccessInviteJsonAdapter extends JsonAdapter<PermissionCreateJson> {
        private final static String[] names;
        private final static JsonReader.Options options;

        static {
            // The trailing comma after "end" is legal in a Java array initializer and adds no
            // element. The table has six entries, indexed 0 to 5 as in the reader's cases and the
            // writer's names[i].
            names = new String[]{
                    "toUsername",
                    "name",
                    "type",
                    "message",
                    "start",
                    "end",
            };

            options = JsonReader.Options.of(names);
        }

        private final JsonAdapter<String> toUsernameAdapter;
        private final JsonAdapter<String> nameAdapter;
        private final JsonAdapter<String> typeAdapter;
        private final JsonAdapter<String> messageAdapter;
        private final JsonAdapter<String> startAdapter;
        private final JsonAdapter<String> endAdapter;

        /**
         * toUsername, name and type get plain adapters, and message, start and end get nullSafe
         * ones. This split matches which keys the writer treats as required and which as optional.
         */
        public SharedAccessInviteJsonAdapter(final Moshi moshi) {
            toUsernameAdapter = adapter(moshi, String.class);
            nameAdapter = adapter(moshi, String.class);
            typeAdapter = adapter(moshi, String.class);
            messageAdapter = adapter(moshi, String.class).nullSafe();
            startAdapter = adapter(moshi, String.class).nullSafe();
            endAdapter = adapter(moshi, String.class).nullSafe();
        }

        @Override
        public PermissionCreateJson fromJson(final JsonReader reader) throws IOException {
            return readSharedAccessInvite(reader);
        }

        @Override
        public void toJson(final JsonWriter writer, final PermissionCreateJson value) throws IOException {
            writeSharedAccessInvite(writer, value);
        }

        /**
         * Absent keys leave their locals null, so {"toUsername":"u","name":"n","type":"t"}
         * produces an invite with message, start and end all null. A repeated key keeps its last
         * value.
         */
        public PermissionCreateJson readSharedAccessInvite(final JsonReader reader) throws IOException {
            String toUsername = null;
            String name = null;
            String type = null;
            String message = null;
            String start = null;
            String end = null;

            reader.beginObject();
            while (reader.hasNext()) {
                switch (reader.selectName(options)) {
                    case (0):
                        toUsername = toUsernameAdapter.fromJson(reader);
                        break;
                    case (1):
                        name = nameAdapter.fromJson(reader);
                        break;
                    case (2):
                        type = typeAdapter.fromJson(reader);
                        break;
                    case (3):
                        message = messageAdapter.fromJson(reader);
                        break;
                    case (4):
                        start = startAdapter.fromJson(reader);
                        break;
                    case (5):
                        end = endAdapter.fromJson(reader);
                        break;
                    // selectName does not consume an unlisted name, so skipName comes before
                    // skipValue, which drops the whole value even if it is an object or array.
                    case (-1):
                        // unknown name: skip it and its value
                        reader.skipName();
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();

            return new SharedAccessInviteJson(toUsername, name, type, message, start, end);
        }

        /**
         * The first three keys are written without a null check, each accessor's value going to
         * its plain adapter. The optional three are read into locals once and written only when
         * non-null, so an invite with no message has no "message" key.
         */
        public void writeSharedAccessInvite(final JsonWriter writer, final PermissionCreateJson value) throws IOException {
            writer.beginObject();
            writer.name(names[0]);
            toUsernameAdapter.toJson(writer, value.toUsername());
            writer.name(names[1]);
            nameAdapter.toJson(writer, value.name());
            writer.name(names[2]);
            typeAdapter.toJson(writer, value.type());

            final String message = value.message();
            if (message != null) {
                writer.name(names[3]);
                messageAdapter.toJson(writer, message);
            }

            final String start = value.start();
            if (start != null) {
                writer.name(names[4]);
                startAdapter.toJson(writer, start);
            }

            final String end = value.end();
            if (end != null) {
                writer.name(names[5]);
                endAdapter.toJson(writer, end);
            }

            writer.endObject();
        }

        private JsonAdapter adapter(final Moshi moshi, final Type type) {
            return moshi.adapter(type);
        }
    }
}
