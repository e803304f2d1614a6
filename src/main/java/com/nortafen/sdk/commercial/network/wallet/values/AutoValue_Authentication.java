/*
 * Reads and writes Authentication values as JSON objects with Moshi, mapping the id and
 * shared_secret keys to the two String fields. Reading accepts the keys in any order and skips
 * unknown ones; writing emits both keys on every call, id first.
 */
package com.nortafen.sdk.commercial.network.wallet.values;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

final class AutoValue_Authentication extends $AutoValue_Authentication {
	AutoValue_Authentication(String id, String sharedSecret) {
		super(id, sharedSecret);
	}

	public static final class AuthenticationAdapter extends JsonAdapter<Authentication> {
		/**
		 * The order of NAMES fixes the indices selectName returns, so case 0 is id and case 1 is
		 * shared_secret; reordering one requires reordering the other.
		 */
		private static final String[] NAMES = {"id", "shared_secret"};
		private final static JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);

		private final JsonAdapter<String> idAdapter;
		private final JsonAdapter<String> sharedSecretAdapter;

		public AuthenticationAdapter(Moshi moshi) {
			idAdapter = moshi.adapter(String.class);
			sharedSecretAdapter = moshi.adapter(String.class);
		}

		@Override
		public Authentication fromJson(JsonReader reader) throws IOException {
			return readAuthentication(reader);
		}

		public Authentication readAuthentication(JsonReader reader) throws IOException {
			reader.beginObject();

			// A key absent from the input leaves its field null, and a repeated key keeps its last
			// value.
			String id = null;
			String sharedSecret = null;

			while (reader.hasNext()) {
				switch (reader.selectName(OPTIONS)) {
					case 0:
						id = idAdapter.fromJson(reader);
						break;

					case 1:
						sharedSecret = sharedSecretAdapter.fromJson(reader);
						break;

					// Example: for {"id":"a","x":1,"shared_secret":"b"} the x entry lands here and
					// is dropped, and the result holds a and b.
					case -1:
						// Skip names that are not known, along with their values
						reader.skipName();
						reader.skipValue();
						break;
				}
			}

			reader.endObject();

			return new AutoValue_Authentication(id, sharedSecret);
		}

		@Override
		public void toJson(JsonWriter writer, Authentication authentication) throws IOException {
			writer.beginObject();

			// The key order here is fixed and independent of the order the keys were read in.
			writer.name("id");
			idAdapter.toJson(writer, authentication.getId());
			writer.name("shared_secret");
			sharedSecretAdapter.toJson(writer, authentication.getSharedSecret());

			writer.endObject();
		}
	}
}
