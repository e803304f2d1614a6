/*
 * Reads and writes the credential list reply, a JSON object whose "items" array becomes a
 * List<DeviceCredential>. The list adapter decodes each element with Moshi's adapter for
 * DeviceCredential, so the per-field rules live in that adapter. Keys other than "items" are
 * skipped together with their values. A missing "items" key leaves the list null, and a repeated
 * one keeps only the last array.
 */
package com.nortafen.sdk.commercial.network.wallet.values;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.util.List;

final class AutoValue_GetCredentialsResponse extends $AutoValue_GetCredentialsResponse {
	AutoValue_GetCredentialsResponse(List<DeviceCredential> items) {
		super(items);
	}

	public static final class GetCredentialsResponseAdapter extends JsonAdapter<GetCredentialsResponse> {
		private static final String[] NAMES = {"items"};
		private final static JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);

		private final JsonAdapter<List<DeviceCredential>> itemsAdapter;

		public GetCredentialsResponseAdapter(Moshi moshi) {
			// Types.newParameterizedType keeps the DeviceCredential element type, which a plain
			// List class literal would lose to erasure.
			itemsAdapter = moshi.adapter(
				Types.newParameterizedType(List.class, DeviceCredential.class));
		}

		@Override
		public GetCredentialsResponse fromJson(JsonReader reader) throws IOException {
			return readGetCredentialsResponse(reader);
		}

		public GetCredentialsResponse readGetCredentialsResponse(JsonReader reader) throws IOException {
			reader.beginObject();

			List<DeviceCredential> items = null;

			while (reader.hasNext()) {
				switch (reader.selectName(OPTIONS)) {
					case 0:
						items = itemsAdapter.fromJson(reader);
						break;

					// The unknown name is skipped first because selectName did not consume it.
					case -1:
						// Skip names that are not known, along with their values
						reader.skipName();
						reader.skipValue();
						break;
				}
			}

			reader.endObject();

			return new AutoValue_GetCredentialsResponse(items);
		}

		@Override
		public void toJson(JsonWriter writer, GetCredentialsResponse getCredentialsResponse) throws IOException {
			writer.beginObject();

			// "items" is written even when the list is null, and the null is handed to the list
			// adapter unchanged.
			writer.name("items");
			itemsAdapter.toJson(writer, getCredentialsResponse.getItems());

			writer.endObject();
		}
	}
}
