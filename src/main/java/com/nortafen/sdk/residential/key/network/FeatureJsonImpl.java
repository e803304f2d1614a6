/*
 * Concrete feature type plus a Moshi JsonAdapter that reads and writes it as a JSON object with
 * the keys "feature", "available", "requiredVersion" and "reason". fromJson and toJson hand off to
 * readFeature and writeFeature; reading builds a FeatureJsonImpl through the AutoValue_FeatureJson
 * constructor, and writing pulls values through the Lock2 accessors, so any Lock2 can be written.
 * The value adapters are looked up once from the Moshi instance in the adapter's constructor and
 * reused for every call.
 */
package com.nortafen.sdk.residential.key.network;

import java.io.IOException;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.lang.reflect.Type;

final class FeatureJsonImpl extends AutoValue_FeatureJson {

    FeatureJsonImpl(int feature,
        boolean available,
        String requiredVersion,
        int reason) {
        super(feature, available, requiredVersion, reason);
    }


    public static final class FeatureJsonAdapter extends JsonAdapter<Lock2> {

        private final JsonAdapter<Integer> intAdapter;
        private final JsonAdapter<Boolean> booleanAdapter;
        private final JsonAdapter<String> stringAdapter;
        private final JsonAdapter<Integer> reasonAdapter;

        /**
         * Order matters: selectName returns the index of the matched name, and readFeature's
         * switch maps 0 to feature, 1 to available, 2 to requiredVersion and 3 to reason, so
         * reordering this array without the cases swaps fields.
         */
        private static final String[] NAMES = new String[]{
            "feature",
            "available",
            "requiredVersion",
            "reason"
        };
        /**
         * Built once and shared by all adapter instances, so the names are prepared for matching
         * only one time.
         */
        private final static JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);

        public FeatureJsonAdapter(Moshi moshi) {
            // int.class is requested twice, once for feature and once for reason, giving two
            // fields that both use Moshi's int adapter.
            intAdapter = adapterFor(moshi, int.class);
            booleanAdapter = adapterFor(moshi, boolean.class);
            stringAdapter = adapterFor(moshi, String.class);
            reasonAdapter = adapterFor(moshi, int.class);
        }

        @Override
        public Lock2 fromJson(JsonReader reader) throws IOException {
            return readFeature(reader);
        }

        @Override
        public void toJson(JsonWriter writer, Lock2 value) throws IOException {
            writeFeature(writer, value);
        }

        public Lock2 readFeature(JsonReader reader) throws IOException {

            reader.beginObject();

            // initialize default values
            int feature = 0;
            boolean available = false;
            // requiredVersion stays null when its key is absent, and the constructor then throws
            // NullPointerException, so that key is in effect required; the other three fall back
            // to 0, false and 0.
            String requiredVersion = null;
            int reason = 0;


            while (reader.hasNext()) {
                // A key that appears twice is read twice and the later value wins, since each case
                // only reassigns its local.
                switch (reader.selectName(OPTIONS)) {
                    case 0:
                        feature = intAdapter.fromJson(reader);
                        break;
                    case 1:
                        available = booleanAdapter.fromJson(reader);
                        break;
                    case 2:
                        requiredVersion = stringAdapter.fromJson(reader);
                        break;
                    case 3:
                        reason = reasonAdapter.fromJson(reader);
                        break;
                    case -1:
                        // unknown name: skip the name and its value
                        reader.skipName();
                        // The value is skipped only after the name, following the reader's
                        // position within the object.
                        reader.skipValue();
                }
            }
            reader.endObject();

            return new FeatureJsonImpl(feature, available, requiredVersion, reason);
        }

        public void writeFeature(JsonWriter writer, Lock2 feature) throws IOException {
            writer.beginObject();
            // Keys are written in a fixed order whatever order they were read in; writing and then
            // reading back yields an equal object when getName returns non-null.
            writer.name("feature");
            intAdapter.toJson(writer, feature.getCount());
            writer.name("available");
            booleanAdapter.toJson(writer, feature.isEnabled());
            writer.name("requiredVersion");
            stringAdapter.toJson(writer, feature.getName());
            writer.name("reason");
            reasonAdapter.toJson(writer, feature.getLevel());
            writer.endObject();
        }

        private JsonAdapter adapterFor(Moshi moshi, Type type) {
            return moshi.adapter(type);
        }

    }

}
