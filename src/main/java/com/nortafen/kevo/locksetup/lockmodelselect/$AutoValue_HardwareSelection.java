package com.nortafen.kevo.locksetup.lockmodelselect;

import com.squareup.moshi.h;
import com.squareup.moshi.k;
import com.squareup.moshi.p;
import com.squareup.moshi.s;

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

    public static final class HardwareSelectionJsonAdapter extends h {
        /**
         * The order of fieldNames sets the case indexes in readHardwareSelection: 0 is brand,
         * through 5 for hasExternalGuide.
         */
        private static final String[] fieldNames = new String[]{"brand", "animationResId", "hardwareType", "productName", "instructions", "hasExternalGuide"};
        private static final k.a_2 options = k.a_2.a(fieldNames);

        private final h<String> brandAdapter;
        private final h<Integer> animationResIdAdapter;
        private final h<Integer> hardwareTypeAdapter;
        private final h<String> productNameAdapter;
        private final h<Integer> instructionsAdapter;
        private final h<Boolean> hasExternalGuideAdapter;

        @Override
        public Object a(final k reader) {
            return readHardwareSelection(reader);
        }

        @Override
        public void a(final p writer, final Object value) {
            writeHardwareSelection(writer, (HardwareSelection) value);
        }

        public HardwareSelectionJsonAdapter(s moshi) {
            // The String adapters are made null-tolerant so that a JSON null becomes a null field;
            // the primitive adapters are left as they are.
            this.brandAdapter = adapterFor(moshi, String.class).d();
            this.animationResIdAdapter = adapterFor(moshi, Integer.TYPE);
            this.hardwareTypeAdapter = adapterFor(moshi, Integer.TYPE);
            this.productNameAdapter = adapterFor(moshi, String.class).d();
            this.instructionsAdapter = adapterFor(moshi, Integer.TYPE);
            this.hasExternalGuideAdapter = adapterFor(moshi, Boolean.TYPE);
        }

        /**
         * Missing keys fall back to the defaults set below: null strings, 0 for the ints and false
         * for hasExternalGuide. Duplicate keys keep the last value read.
         */
        public HardwareSelection readHardwareSelection(final k reader) {
            reader.e();
            String brand_ = null;
            int animationResId = 0;
            int hardwareType = 0;
            String productName_ = null;
            int instructions_ = 0;
            boolean hasExternalGuide_ = false;
            while (reader.g()) {
                switch (reader.a(options)) {
                    case 0:
                        brand_ = brandAdapter.a(reader);
                        break;
                    case 1:
                        animationResId = animationResIdAdapter.a(reader);
                        break;
                    case 2:
                        hardwareType = hardwareTypeAdapter.a(reader);
                        break;
                    case 3:
                        productName_ = productNameAdapter.a(reader);
                        break;
                    case 4:
                        instructions_ = instructionsAdapter.a(reader);
                        break;
                    case 5:
                        hasExternalGuide_ = hasExternalGuideAdapter.a(reader);
                        break;
                    // The name must be consumed before its value is skipped, or the reader would
                    // get out of step.
                    case -1:
                        // Unknown name: consume it and skip its value.
                        reader.i();
                        reader.q();
                        break;
                }
            }
            reader.f();
            return new AutoValue_HardwareSelection(brand_, animationResId, hardwareType, productName_, instructions_, hasExternalGuide_);
        }

        @SuppressWarnings("unchecked")
        public void writeHardwareSelection(final p writer, final HardwareSelection value) {
            writer.c();
            final String brand = value.brand();
            // Null strings are left out instead of being written as null; reading falls back to
            // null for a missing key, so a round trip keeps them.
            if (brand != null) {
                writer.a("brand");
                brandAdapter.a(writer, brand);
            }
            writer.a("animationResId");
            animationResIdAdapter.a(writer, value.animationResId());
            writer.a("hardwareType");
            hardwareTypeAdapter.a(writer, value.hardwareType());
            final String productName = value.productName();
            if (productName != null) {
                writer.a("productName");
                productNameAdapter.a(writer, productName);
            }
            writer.a("instructions");
            instructionsAdapter.a(writer, value.instructions());
            writer.a("hasExternalGuide");
            hasExternalGuideAdapter.a(writer, value.hasExternalGuide());
            writer.d();
        }

        private h adapterFor(s moshi, Type type) {
            return moshi.a(type);
        }
    }
}
