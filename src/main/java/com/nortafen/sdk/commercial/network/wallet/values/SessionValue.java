/*
 * Supplies the concrete Session and a hand-written Moshi adapter for it. The constructor builds
 * one nested adapter per field. Reading walks the object's keys, uses the option index from
 * selectName to pick the field and its adapter, and skips unknown keys. It then passes all eight
 * values to the constructor in declaration order. Writing emits the eight keys in one fixed order.
 */
package com.nortafen.sdk.commercial.network.wallet.values;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

final class SessionValue extends $AutoValue_Session {
	SessionValue(String name, String hardwareCertificate, String deviceCertificate, String firmwareVersion,
			String sessionCertificate, String zipcode, int timeOffset, String organizationId) {
		super(name, hardwareCertificate, deviceCertificate, firmwareVersion, sessionCertificate, zipcode,
			timeOffset, organizationId);
	}

	public static final class SessionAdapter extends JsonAdapter<Session> {
		/**
		 * Position in this array is the index selectName returns, so reordering or inserting a
		 * name requires renumbering the switch cases.
		 */
		private static final String[] NAMES = {
			"name", "hardware_certificate", "device_certificate", "current_firmware_version",
			"session_certificate", "zipcode", "time_offset", "organization_id"
		};
		private final static JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);

		private final JsonAdapter<String> nameAdapter;
		private final JsonAdapter<String> hardwareCertificateAdapter;
		private final JsonAdapter<String> deviceCertificateAdapter;
		private final JsonAdapter<String> firmwareVersionAdapter;
		private final JsonAdapter<String> sessionCertificateAdapter;
		private final JsonAdapter<String> zipcodeAdapter;
		private final JsonAdapter<Integer> timeOffsetAdapter;
		private final JsonAdapter<String> organizationIdAdapter;

		public SessionAdapter(Moshi moshi) {
			nameAdapter = moshi.adapter(String.class);
			hardwareCertificateAdapter = moshi.adapter(String.class);
			deviceCertificateAdapter = moshi.adapter(String.class);
			firmwareVersionAdapter = moshi.adapter(String.class);
			sessionCertificateAdapter = moshi.adapter(String.class);
			zipcodeAdapter = moshi.adapter(String.class);
			// This adapter is for the primitive int; it yields a boxed Integer that readSession
			// unboxes into timeOffset.
			timeOffsetAdapter = moshi.adapter(int.class);
			organizationIdAdapter = moshi.adapter(String.class);
		}

		@Override
		public Session fromJson(JsonReader reader) throws IOException {
			return readSession(reader);
		}

		public Session readSession(JsonReader reader) throws IOException {
			reader.beginObject();

			String name = null;
			String hardwareCertificate = null;
			String deviceCertificate = null;
			String firmwareVersion = null;
			String sessionCertificate = null;
			String zipcode = null;
			// Stays 0 when time_offset is absent, unlike the string fields, which stay null.
			int timeOffset = 0;
			String organizationId = null;

			// Example: for {"zipcode":"a","x":1,"time_offset":3}, selectName gives 5, then -1 so x
			// is skipped, then 6, leaving zipcode a, timeOffset 3 and the other six fields null. A
			// key seen twice keeps its last value.
			while (reader.hasNext()) {
				switch (reader.selectName(OPTIONS)) {
					case 0:
						name = nameAdapter.fromJson(reader);
						break;

					case 1:
						hardwareCertificate = hardwareCertificateAdapter.fromJson(reader);
						break;

					case 2:
						deviceCertificate = deviceCertificateAdapter.fromJson(reader);
						break;

					case 3:
						firmwareVersion = firmwareVersionAdapter.fromJson(reader);
						break;

					case 4:
						sessionCertificate = sessionCertificateAdapter.fromJson(reader);
						break;

					case 5:
						zipcode = zipcodeAdapter.fromJson(reader);
						break;

					case 6:
						timeOffset = timeOffsetAdapter.fromJson(reader);
						break;

					case 7:
						organizationId = organizationIdAdapter.fromJson(reader);
						break;

					case -1:
						// Skip names that are not known, along with their values
						reader.skipName();
						reader.skipValue();
						break;
				}
			}

			// Consumes the closing brace so a caller reading a larger document resumes after this
			// object.
			reader.endObject();

			// Argument order must match the SessionValue constructor, which takes the same order
			// as NAMES.
			return new SessionValue(name, hardwareCertificate, deviceCertificate, firmwareVersion,
				sessionCertificate, zipcode, timeOffset, organizationId);
		}

		@Override
		public void toJson(JsonWriter writer, Session session) throws IOException {
			// Every key is written on each call, in the same order as NAMES, whatever order the
			// input had.
			writer.beginObject();

			writer.name("name");
			nameAdapter.toJson(writer, session.getName());
			writer.name("hardware_certificate");
			hardwareCertificateAdapter.toJson(writer, session.getHardwareCertificate());
			writer.name("device_certificate");
			deviceCertificateAdapter.toJson(writer, session.getDeviceCertificate());
			writer.name("current_firmware_version");
			firmwareVersionAdapter.toJson(writer, session.getFirmwareVersion());
			writer.name("session_certificate");
			sessionCertificateAdapter.toJson(writer, session.getSessionCertificate());
			writer.name("zipcode");
			zipcodeAdapter.toJson(writer, session.getZipcode());
			writer.name("time_offset");
			timeOffsetAdapter.toJson(writer, session.getTimeOffset());
			writer.name("organization_id");
			organizationIdAdapter.toJson(writer, session.getOrganizationId());

			writer.endObject();
		}
	}
}
