/*
 * Converts the permissions reply between JSON and AutoValue_GetPermissionsResponse: a single
 * "items" array read into and written from a List<Permission>. Each element goes through Moshi's
 * adapter for Permission, so the field rules live in that adapter. Any other key is skipped with
 * its value. A repeated "items" key keeps only the last array.
 */
package com.nortafen.sdk.commercial.network.wallet.values;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.util.List;

final class AutoValue_GetPermissionsResponse extends $AutoValue_GetPermissionsResponse {
	AutoValue_GetPermissionsResponse(List<Permission> items) {
		super(items);
	}

	public static final class GetPermissionsResponseAdapter extends JsonAdapter<GetPermissionsResponse> {
		private static final String[] NAMES = {"items"};
		private final static JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);

		private final JsonAdapter<List<Permission>> itemsAdapter;

		public GetPermissionsResponseAdapter(Moshi moshi) {
			// Builds the List<Permission> type so that the element type survives erasure and each
			// element reaches the Permission adapter.
			itemsAdapter = moshi.adapter(
				Types.newParameterizedType(List.class, Permission.class));
		}

		@Override
		public GetPermissionsResponse fromJson(JsonReader reader) throws IOException {
			return readGetPermissionsResponse(reader);
		}

		public GetPermissionsResponse readGetPermissionsResponse(JsonReader reader) throws IOException {
			reader.beginObject();

			// Stays null when the object has no "items" key, and that null goes to the
			// constructor.
			List<Permission> items = null;

			while (reader.hasNext()) {
				switch (reader.selectName(OPTIONS)) {
					case 0:
						items = itemsAdapter.fromJson(reader);
						break;

					case -1:
						// Skip names that are not known, along with their values
						reader.skipName();
						reader.skipValue();
						break;
				}
			}

			reader.endObject();

			return new AutoValue_GetPermissionsResponse(items);
		}

		@Override
		public void toJson(JsonWriter writer, GetPermissionsResponse getPermissionsResponse) throws IOException {
			writer.beginObject();

			writer.name("items");
			// Written unconditionally, including when getItems returns null.
			itemsAdapter.toJson(writer, getPermissionsResponse.getItems());

			writer.endObject();
		}
	}
}
