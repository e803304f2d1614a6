/*
 * Converts device credentials between JSON objects and AutoValue_DeviceCredential instances with
 * Moshi. DeviceCredentialAdapter reads an object key by key into locals, keeping the last value
 * for each known key and skipping every other key. It then builds the value through the
 * package-private constructor, which passes all nine fields to the superclass. Writing always
 * emits id, credential_type, organization and capabilities, but emits the five optional fields
 * only when they are non-null. A credential whose label is null therefore produces no "label" key
 * and reads back with label null.
 */
package com.nortafen.sdk.commercial.network.wallet.values;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import com.nortafen.sdk.commercial.network.admin.values.Organization;

import java.io.IOException;
import java.util.List;

final class AutoValue_DeviceCredential extends $AutoValue_DeviceCredential {
	AutoValue_DeviceCredential(String id, DeviceCredential.CredentialType credentialType, String facilityCode,
			String cardNumber, String credentialData, Integer credentialDataBitLength, String label,
			Organization organization, List<Capability> capabilities) {
		super(id, credentialType, facilityCode, cardNumber, credentialData, credentialDataBitLength, label,
			organization, capabilities);
	}

	/**
	 * The field adapters are looked up once in the constructor, so one adapter instance can serve
	 * many reads and writes against the same Moshi.
	 */
	public static final class DeviceCredentialAdapter extends JsonAdapter<DeviceCredential> {
		/**
		 * Each name's position here is the case number readDeviceCredential switches on, so "id"
		 * is 0 and "capabilities" is 8. Reordering or inserting a name without renumbering the
		 * cases sends values into the wrong fields.
		 */
		private static final String[] NAMES = { "id", "credential_type", "facility_code", "card_number", "credential_data",
			"credential_data_bit_length", "label", "organization", "capabilities" };
		/**
		 * Built once for the class, so selectName matches keys against this fixed set on every
		 * read without preparing the names again.
		 */
		private final static JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);

		private final JsonAdapter<String> idAdapter;
		private final JsonAdapter<DeviceCredential.CredentialType> credentialTypeAdapter;
		private final JsonAdapter<String> facilityCodeAdapter;
		private final JsonAdapter<String> cardNumberAdapter;
		private final JsonAdapter<String> credentialDataAdapter;
		private final JsonAdapter<Integer> bitLengthAdapter;
		private final JsonAdapter<String> labelAdapter;
		private final JsonAdapter<Organization> organizationAdapter;
		private final JsonAdapter<List<Capability>> capabilitiesAdapter;

		public DeviceCredentialAdapter(Moshi moshi) {
			idAdapter = moshi.adapter(String.class);
			credentialTypeAdapter = moshi.adapter(DeviceCredential.CredentialType.class);
			// The nullSafe wrappers on these five optional fields read a JSON null as Java null
			// and write null as JSON null, without calling the underlying adapter.
			facilityCodeAdapter = moshi.adapter(String.class).nullSafe();
			cardNumberAdapter = moshi.adapter(String.class).nullSafe();
			credentialDataAdapter = moshi.adapter(String.class).nullSafe();
			bitLengthAdapter = moshi.adapter(Integer.class).nullSafe();
			labelAdapter = moshi.adapter(String.class).nullSafe();
			organizationAdapter = moshi.adapter(Organization.class);
			// Types.newParameterizedType keeps the element type, so Moshi returns a list adapter
			// that decodes each element with its adapter for Capability.
			capabilitiesAdapter = moshi.adapter(
				Types.newParameterizedType(List.class, Capability.class));
		}

		@Override
		public DeviceCredential fromJson(JsonReader reader) throws IOException {
			// Delegates so that callers holding this concrete adapter can call
			// readDeviceCredential directly and get the same result.
			return readDeviceCredential(reader);
		}

		public DeviceCredential readDeviceCredential(JsonReader reader) throws IOException {
			// The reader must be positioned at an object, and beginObject fails on any other
			// token. endObject below consumes the closing brace once hasNext reports no more keys.
			reader.beginObject();

			// Every field starts as null, so a key missing from the JSON reaches the constructor
			// as null.
			String id = null;
			DeviceCredential.CredentialType credentialType = null;
			String facilityCode = null;
			String cardNumber = null;
			String credentialData = null;
			Integer credentialDataBitLength = null;
			String label = null;
			Organization organization = null;
			List<Capability> capabilities = null;

			while (reader.hasNext()) {
				// A key that appears twice overwrites the earlier value, so
				// {"label":"a","label":"b"} ends with label "b".
				switch (reader.selectName(OPTIONS)) {
					case 0:
						id = idAdapter.fromJson(reader);
						break;

					case 1:
						credentialType = credentialTypeAdapter.fromJson(reader);
						break;

					case 2:
						facilityCode = facilityCodeAdapter.fromJson(reader);
						break;

					case 3:
						cardNumber = cardNumberAdapter.fromJson(reader);
						break;

					case 4:
						credentialData = credentialDataAdapter.fromJson(reader);
						break;

					case 5:
						credentialDataBitLength = bitLengthAdapter.fromJson(reader);
						break;

					case 6:
						label = labelAdapter.fromJson(reader);
						break;

					case 7:
						organization = organizationAdapter.fromJson(reader);
						break;

					case 8:
						capabilities = capabilitiesAdapter.fromJson(reader);
						break;

					// selectName returns -1 without consuming an unknown name. Both the name and
					// its value must therefore be skipped, or the next pass would read the name as
					// a value.
					case -1:
						// Skip names that are not known, along with their values
						reader.skipName();
						reader.skipValue();
						break;
				}
			}

			reader.endObject();

			return new AutoValue_DeviceCredential(id, credentialType, facilityCode, cardNumber, credentialData,
				credentialDataBitLength, label, organization, capabilities);
		}

		@Override
		public void toJson(JsonWriter writer, DeviceCredential deviceCredential) throws IOException {
			writer.beginObject();

			// id and credential_type are written even when the getter returns null, and that null
			// goes to the plain adapters.
			writer.name("id");
			idAdapter.toJson(writer, deviceCredential.getId());
			writer.name("credential_type");
			credentialTypeAdapter.toJson(writer, deviceCredential.getCredentialType());

			// Each optional field is fetched once into a local, so the null check and the written
			// value come from the same getter call.
			String facilityCode = deviceCredential.getFacilityCode();
			if (facilityCode != null) {
				writer.name("facility_code");
				facilityCodeAdapter.toJson(writer, facilityCode);
			}

			String cardNumber = deviceCredential.getCardNumber();
			if (cardNumber != null) {
				writer.name("card_number");
				cardNumberAdapter.toJson(writer, cardNumber);
			}

			String credentialData = deviceCredential.getCredentialData();
			if (credentialData != null) {
				writer.name("credential_data");
				credentialDataAdapter.toJson(writer, credentialData);
			}

			Integer credentialDataBitLength = deviceCredential.getCredentialDataBitLength();
			if (credentialDataBitLength != null) {
				writer.name("credential_data_bit_length");
				bitLengthAdapter.toJson(writer, credentialDataBitLength);
			}

			String label = deviceCredential.getLabel();
			if (label != null) {
				writer.name("label");
				labelAdapter.toJson(writer, label);
			}

			// organization and capabilities come after the optional fields, which fixes the output
			// key order: id, credential_type, the present optional fields, organization,
			// capabilities.
			writer.name("organization");
			organizationAdapter.toJson(writer, deviceCredential.getOrganization());
			writer.name("capabilities");
			capabilitiesAdapter.toJson(writer, deviceCredential.getCapabilities());

			writer.endObject();
		}
	}
}
