/*
 * Converts between a JSON object with the keys certificate, image, version and status and a
 * GetSoftwareUpdateResponse, using CertificateInfo as the concrete type built on read. The nested
 * adapter is built once from a Moshi instance and holds one String adapter per key. Its fromJson
 * reads the keys in any order into locals and then builds a CertificateInfo with one constructor
 * call. Its toJson writes the same four keys back through the response's getters.
 */
package com.nortafen.sdk.commercial.network.admin.values;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.reflect.Type;

final class CertificateInfo extends AutoValueGetSoftwareUpdateResponse {
    /**
     * Passes all four values to the parent in the same order that fromJson collects them.
     */
    CertificateInfo(String certificate, String image, String version, String status) {
        super(certificate, image, version, status);
    }

    public static final class CertificateInfoJsonAdapter extends JsonAdapter<GetSoftwareUpdateResponse> {

      private final JsonAdapter<String> certificateAdapter;
      private final JsonAdapter<String> imageAdapter;
      private final JsonAdapter<String> versionAdapter;
      private final JsonAdapter<String> statusAdapter;

      public CertificateInfoJsonAdapter(Moshi moshi) {
        this.certificateAdapter = adapter(moshi, String.class);
        this.imageAdapter = adapter(moshi, String.class);
        this.versionAdapter = adapter(moshi, String.class);
        this.statusAdapter = adapter(moshi, String.class);
      }

      @Override
      public GetSoftwareUpdateResponse fromJson(JsonReader reader) throws IOException {
          String certificate = null;
          String image = null;
          String version = null;
          String status = null;
          reader.beginObject();
          while (reader.hasNext()) {
            // selectName returns the matched name's index in fieldNames, so each case number must
            // follow that array's order; reordering the array sends values into the wrong local. A
            // repeated key overwrites the earlier value.
            switch (reader.selectName(options)) {
                case 0:
                  certificate = certificateAdapter.fromJson(reader);
                  break;
                case 1:
                  image = imageAdapter.fromJson(reader);
                  break;
                case 2:
                  version = versionAdapter.fromJson(reader);
                  break;
                case 3:
                  status = statusAdapter.fromJson(reader);
                  break;
                // A -1 from selectName means an unrecognized key that has not been consumed, so
                // both the name and its value are skipped to leave the reader at the next key.
                default:
                  reader.skipName();
                  reader.skipValue();
            }
          }
          reader.endObject();
          // A key absent from the input leaves its local null; for example {"version":"2"} gives a
          // null certificate, image and status.
          return new CertificateInfo(certificate, image, version, status);
        }

        @Override
        public void toJson(JsonWriter writer, GetSoftwareUpdateResponse input) throws IOException {
          writer.beginObject();
          // Keys are written in this fixed order, whatever order they were read in.
          writer.name("certificate");
          certificateAdapter.toJson(writer, input.getCertificate());
          writer.name("image");
          imageAdapter.toJson(writer, input.getImage());
          writer.name("version");
          versionAdapter.toJson(writer, input.getVersion());
          writer.name("status");
          statusAdapter.toJson(writer, input.getStatus());
          writer.endObject();
        }

        private JsonAdapter adapter(Moshi moshi, Type type) {
          return moshi.adapter(type);
        }

        private static final String[] fieldNames = new String[] {
            "certificate",
            "image",
            "version",
            "status"
        };
        /**
         * Options encodes the four names once per class, so selectName can match keys by index.
         */
        private static final JsonReader.Options options = JsonReader.Options.of(fieldNames);
      }
}
