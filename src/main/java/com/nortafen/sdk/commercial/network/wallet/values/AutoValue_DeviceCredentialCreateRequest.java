/*
 * Maps a credential create request, a JSON object holding only "token", to and from
 * AutoValue_DeviceCredentialCreateRequest with Moshi. Reading scans every key, keeps the last
 * "token" value and skips all other keys along with their values. Writing always emits the "token"
 * key, even when getToken returns null.
 */
package com.nortafen.sdk.commercial.network.wallet.values;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

final class AutoValue_DeviceCredentialCreateRequest extends $AutoValue_DeviceCredentialCreateRequest {
	AutoValue_DeviceCredentialCreateRequest(String token) {
		super(token);
	}

	public static final class DeviceCredentialCreateRequestAdapter extends JsonAdapter<DeviceCredentialCreateRequest> {
		/**
		 * Index 0 of this array is the case in which the read loop assigns token.
		 */
		private static final String[] NAMES = { "token" };
		private final static JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);

		private final JsonAdapter<String> tokenAdapter;

		public DeviceCredentialCreateRequestAdapter(Moshi moshi) {
			tokenAdapter = moshi.adapter(String.class);
		}

		@Override
		public DeviceCredentialCreateRequest fromJson(JsonReader reader) throws IOException {
			return readDeviceCredentialCreateRequest(reader);
		}

		public DeviceCredentialCreateRequest readDeviceCredentialCreateRequest(JsonReader reader) throws IOException {
			reader.beginObject();

			// If the object has no "token" key, this null is what the constructor receives.
			String token = null;

			while (reader.hasNext()) {
				switch (reader.selectName(OPTIONS)) {
					case 0:
						token = tokenAdapter.fromJson(reader);
						break;

					// selectName leaves an unmatched name unread, which is why skipName must run
					// before skipValue.
					case -1:
						// Skip names that are not known, along with their values
						reader.skipName();
						reader.skipValue();
						break;
				}
			}

			reader.endObject();

			return new AutoValue_DeviceCredentialCreateRequest(token);
		}

		@Override
		public void toJson(JsonWriter writer, DeviceCredentialCreateRequest deviceCredentialCreateRequest) throws IOException {
			writer.beginObject();

			writer.name("token");
			tokenAdapter.toJson(writer, deviceCredentialCreateRequest.getToken());

			writer.endObject();
		}
	}
}
