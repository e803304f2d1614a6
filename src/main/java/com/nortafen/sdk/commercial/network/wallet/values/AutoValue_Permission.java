/*
 * Converts a permission between a JSON object and AutoValue_Permission, using one String adapter
 * per field. Reading matches keys against five names, keeps the last value for each key and skips
 * unknown keys with their values. Only expiry is optional: it alone is null-safe and is left out
 * of the output when null. id, entity_id, certificate and shared_secret are always written, in
 * that order.
 */
package com.nortafen.sdk.commercial.network.wallet.values;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

final class AutoValue_Permission extends $AutoValue_Permission {
	AutoValue_Permission(String id, String expiry, String entityId, String certificate, String sharedSecret) {
		super(id, expiry, entityId, certificate, sharedSecret);
	}

	public static final class PermissionAdapter extends JsonAdapter<Permission> {
		/**
		 * Each array position equals its case number in readPermission, so "expiry" is 1 and
		 * "shared_secret" is 4.
		 */
		private static final String[] NAMES = { "id", "expiry", "entity_id", "certificate", "shared_secret" };
		private final static JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);

		private final JsonAdapter<String> idAdapter;
		private final JsonAdapter<String> expiryAdapter;
		private final JsonAdapter<String> entityIdAdapter;
		private final JsonAdapter<String> certificateAdapter;
		private final JsonAdapter<String> sharedSecretAdapter;

		public PermissionAdapter(Moshi moshi) {
			idAdapter = moshi.adapter(String.class);
			// Only expiry is wrapped in nullSafe, so a JSON null in that field becomes Java null
			// in the wrapper and never reaches the String adapter.
			expiryAdapter = moshi.adapter(String.class).nullSafe();
			entityIdAdapter = moshi.adapter(String.class);
			certificateAdapter = moshi.adapter(String.class);
			sharedSecretAdapter = moshi.adapter(String.class);
		}

		@Override
		public Permission fromJson(JsonReader reader) throws IOException {
			return readPermission(reader);
		}

		public Permission readPermission(JsonReader reader) throws IOException {
			reader.beginObject();

			// All locals start as null, so any absent key reaches the constructor as null.
			String id = null;
			String expiry = null;
			String entityId = null;
			String certificate = null;
			String sharedSecret = null;

			while (reader.hasNext()) {
				switch (reader.selectName(OPTIONS)) {
					case 0:
						id = idAdapter.fromJson(reader);
						break;

					case 1:
						expiry = expiryAdapter.fromJson(reader);
						break;

					case 2:
						entityId = entityIdAdapter.fromJson(reader);
						break;

					case 3:
						certificate = certificateAdapter.fromJson(reader);
						break;

					case 4:
						sharedSecret = sharedSecretAdapter.fromJson(reader);
						break;

					// The name is skipped before the value because selectName returns -1 without
					// consuming the name.
					case -1:
						// Skip names that are not known, along with their values
						reader.skipName();
						reader.skipValue();
						break;
				}
			}

			reader.endObject();

			return new AutoValue_Permission(id, expiry, entityId, certificate, sharedSecret);
		}

		@Override
		public void toJson(JsonWriter writer, Permission permission) throws IOException {
			writer.beginObject();

			writer.name("id");
			idAdapter.toJson(writer, permission.getId());
			// A null expiry omits the key entirely. Reading that output back also leaves expiry
			// null, so the null survives a round trip.
			String expiry = permission.getExpiry();
			if (expiry != null) {
				writer.name("expiry");
				expiryAdapter.toJson(writer, expiry);
			}
			writer.name("entity_id");
			entityIdAdapter.toJson(writer, permission.getEntityId());
			writer.name("certificate");
			certificateAdapter.toJson(writer, permission.getCertificate());
			writer.name("shared_secret");
			sharedSecretAdapter.toJson(writer, permission.getSharedSecret());

			writer.endObject();
		}
	}
}
