/*
 * Supplies the concrete EmptyResponse and its JSON adapter. Reading opens an object, discards
 * unknown members and returns a fresh instance; writing emits an empty object.
 */
package com.nortafen.sdk.commercial.network.wallet.values;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

final class EmptyResponseImpl extends $AutoValue_EmptyResponse {
	public static final class EmptyResponseImplAdapter extends JsonAdapter<EmptyResponse> {
		private static final String[] NAMES = {""};
		private final static JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);

		public EmptyResponseImplAdapter(Moshi moshi) {
		}

		@Override
		public EmptyResponse fromJson(JsonReader reader) throws IOException {
			return readEmptyResponse(reader);
		}

		public EmptyResponse readEmptyResponse(JsonReader reader) throws IOException {
			reader.beginObject();

			while (reader.hasNext()) {
				switch (reader.selectName(OPTIONS)) {
					// selectName returns -1 without consuming an unmatched name, so skipName must
					// run before skipValue can drop the value.
					case -1:
						// Skip names that are not known, along with their values
						reader.skipName();
						reader.skipValue();
						break;
				}
			}

			// Consuming the closing brace leaves the reader after this object, so an enclosing
			// adapter can continue.
			reader.endObject();

			return new EmptyResponseImpl();
		}

		@Override
		public void toJson(JsonWriter writer, EmptyResponse emptyResponse) throws IOException {
			writer.beginObject();

			writer.endObject();
		}
	}
}
