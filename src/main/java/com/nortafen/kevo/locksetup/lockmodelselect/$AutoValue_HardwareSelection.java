/*
 * Adds Moshi JSON support for HardwareSelection. The nested adapter reads an object by matching
 * each name against a fixed options list, fills six locals that start at null, 0 or false, and
 * builds an AutoValue_HardwareSelection from them. Writing emits the same names, leaving out the
 * two strings when they are null. Unknown names are skipped, so extra keys do not break reading.
 */
package com.nortafen.kevo.locksetup.lockmodelselect;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.reflect.Type;

abstract class $AutoValue_HardwareSelection extends $$AutoValue_HardwareSelection {

    $AutoValue_HardwareSelection(
            final String brand,
            final int animationResId,
            final int hardwareType,
            final String productName,
            final int instructions,
            final boolean hasExternalGuide) {
        super(brand, animationResId, hardwareType, productName, instructions, hasExternalGuide);
    }

    /**
     * Declared with raw JsonAdapter, so fromJson returns Object and toJson casts its argument; a
     * value that is not a HardwareSelection throws ClassCastException there.
     */
    public static final class HardwareSelectionJsonAdapter extends JsonAdapter {
        /**
         * The order matters: selectName returns an index into this array, and the switch cases 0
         * to 5 depend on it.
         */
        private static final String[] fieldNames = new String[]{"brand", "animationResId", "hardwareType", "productName", "instructions", "hasExternalGuide"};
        private static final JsonReader.Options options = JsonReader.Options.of(fieldNames);

        private final JsonAdapter<String> brandAdapter;
        private final JsonAdapter<Integer> animationResIdAdapter;
        private final JsonAdapter<Integer> hardwareTypeAdapter;
        private final JsonAdapter<String> productNameAdapter;
        private final JsonAdapter<Integer> instructionsAdapter;
        private final JsonAdapter<Boolean> hasExternalGuideAdapter;

        @Override
        public Object fromJson(final JsonReader reader) throws IOException {
            return readHardwareSelection(reader);
        }

        @Override
        public void toJson(final JsonWriter writer, final Object value) throws IOException {
            writeHardwareSelection(writer, (HardwareSelection) value);
        }

        public HardwareSelectionJsonAdapter(Moshi moshi) {
            // Only the string adapters are wrapped with nullSafe; a JSON null for an int or
            // boolean field makes reading fail.
            this.brandAdapter = adapterFor(moshi, String.class).nullSafe();
            this.animationResIdAdapter = adapterFor(moshi, Integer.TYPE);
            this.hardwareTypeAdapter = adapterFor(moshi, Integer.TYPE);
            this.productNameAdapter = adapterFor(moshi, String.class).nullSafe();
            this.instructionsAdapter = adapterFor(moshi, Integer.TYPE);
            this.hasExternalGuideAdapter = adapterFor(moshi, Boolean.TYPE);
        }

        public HardwareSelection readHardwareSelection(final JsonReader reader) throws IOException {
            reader.beginObject();
            String brand_ = null;
            int animationResId = 0;
            int hardwareType = 0;
            String productName_ = null;
            int instructions_ = 0;
            boolean hasExternalGuide_ = false;
            while (reader.hasNext()) {
                // On a match selectName consumes the name and returns its index, e.g.
                // "hardwareType" gives 2; otherwise it returns -1 with the name left unread.
                switch (reader.selectName(options)) {
                    case 0:
                        brand_ = brandAdapter.fromJson(reader);
                        break;
                    case 1:
                        // The Integer result is unboxed into the int local.
                        animationResId = animationResIdAdapter.fromJson(reader);
                        break;
                    case 2:
                        hardwareType = hardwareTypeAdapter.fromJson(reader);
                        break;
                    case 3:
                        productName_ = productNameAdapter.fromJson(reader);
                        break;
                    case 4:
                        instructions_ = instructionsAdapter.fromJson(reader);
                        break;
                    case 5:
                        hasExternalGuide_ = hasExternalGuideAdapter.fromJson(reader);
                        break;
                    case -1:
                        // Unknown name: consume it and skip its value.
                        reader.nextName();
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();
            // If a name appears twice, the later value wins, since each case simply overwrites its
            // local; missing names keep their defaults.
            return new AutoValue_HardwareSelection(brand_, animationResId, hardwareType, productName_, instructions_, hasExternalGuide_);
        }

        @SuppressWarnings("unchecked")
        public void writeHardwareSelection(final JsonWriter writer, final HardwareSelection value) throws IOException {
            writer.beginObject();
            final String brand = value.brand();
            // A null brand is left out instead of written as null; reading then keeps the default
            // null, so the value round-trips.
            if (brand != null) {
                writer.name("brand");
                brandAdapter.toJson(writer, brand);
            }
            writer.name("animationResId");
            // The int is boxed to Integer for the adapter.
            animationResIdAdapter.toJson(writer, value.animationResId());
            writer.name("hardwareType");
            hardwareTypeAdapter.toJson(writer, value.hardwareType());
            final String productName = value.productName();
            if (productName != null) {
                writer.name("productName");
                productNameAdapter.toJson(writer, productName);
            }
            writer.name("instructions");
            instructionsAdapter.toJson(writer, value.instructions());
            writer.name("hasExternalGuide");
            hasExternalGuideAdapter.toJson(writer, value.hasExternalGuide());
            writer.endObject();
        }

        /**
         * Looks up Moshi's adapter for the given type; the result is raw, assigned to typed fields
         * without a cast.
         */
        private JsonAdapter adapterFor(Moshi moshi, Type type) {
            return moshi.adapter(type);
        }
    }
}
