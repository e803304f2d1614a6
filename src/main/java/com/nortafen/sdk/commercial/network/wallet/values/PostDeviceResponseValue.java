/*
 * Supplies the concrete PostDeviceResponse and a hand-written Moshi adapter for it. The adapter
 * resolves one nested adapter per field when it is built. It then reads an object by matching each
 * key against a fixed option list and handing the value to that field's adapter. Keys absent from
 * the input leave their field null, and toJson writes all three keys in a fixed order.
 */
package com.nortafen.sdk.commercial.network.wallet.values;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

final class PostDeviceResponseValue extends $AutoValue_PostDeviceResponse {
	PostDeviceResponseValue(String id, String signedCertificate, Authentication authentication) {
		super(id, signedCertificate, authentication);
	}

	public static final class PostDeviceResponseAdapter extends JsonAdapter<PostDeviceResponse> {
		/**
		 * Array order sets the indices selectName returns, so it must match cases 0 to 2 below.
		 */
		private static final String[] NAMES = {"id", "certificate", "authentication"};
		private final static JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);

		private final JsonAdapter<String> idAdapter;
		private final JsonAdapter<String> certificateAdapter;
		private final JsonAdapter<Authentication> authenticationAdapter;

		/**
		 * Adapters are looked up once here and reused for every read and write.
		 */
		public PostDeviceResponseAdapter(Moshi moshi) {
			idAdapter = moshi.adapter(String.class);
			certificateAdapter = moshi.adapter(String.class);
			authenticationAdapter = moshi.adapter(Authentication.class);
		}

		@Override
		public PostDeviceResponse fromJson(JsonReader reader) throws IOException {
			return readPostDeviceResponse(reader);
		}

		public PostDeviceResponse readPostDeviceResponse(JsonReader reader) throws IOException {
			reader.beginObject();

			String id = null;
			String signedCertificate = null;
			Authentication authentication = null;

			// A repeated key overwrites the earlier value, so the last occurrence wins.
			while (reader.hasNext()) {
				switch (reader.selectName(OPTIONS)) {
					case 0:
						id = idAdapter.fromJson(reader);
						break;

					case 1:
						signedCertificate = certificateAdapter.fromJson(reader);
						break;

					case 2:
						authentication = authenticationAdapter.fromJson(reader);
						break;

					case -1:
						// Skip names that are not known, along with their values
						reader.skipName();
						reader.skipValue();
						break;
				}
			}

			reader.endObject();

			return new PostDeviceResponseValue(id, signedCertificate, authentication);
		}

		@Override
		public void toJson(JsonWriter writer, PostDeviceResponse postDeviceResponse) throws IOException {
			writer.beginObject();

			// Output order is always id, certificate, authentication, regardless of input order.
			writer.name("id");
			idAdapter.toJson(writer, postDeviceResponse.getId());
			writer.name("certificate");
			certificateAdapter.toJson(writer, postDeviceResponse.getSignedCertificate());

			writer.name("authentication");
			authenticationAdapter.toJson(writer, postDeviceResponse.getAuthentication());
			writer.endObject();
		}
	}
}
