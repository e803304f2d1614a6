/*
 * Declares an immutable value with seven string fields and an int time offset, each bound to a
 * JSON key, whose adapter lives in SessionValue.
 */
package com.nortafen.sdk.commercial.network.wallet.values;

import com.google.auto.value.AutoValue;
import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

@AutoValue
public abstract class Session {
	public static JsonAdapter<Session> adapter(Moshi moshi) {
		return new SessionValue.SessionAdapter(moshi);
	}

	@Json(name="name")
	public abstract String getName();

	@Json(name="hardware_certificate")
	public abstract String getHardwareCertificate();

	@Json(name="device_certificate")
	public abstract String getDeviceCertificate();

	@Json(name="current_firmware_version")
	public abstract String getFirmwareVersion();

	@Json(name="session_certificate")
	public abstract String getSessionCertificate();

	@Json(name="zipcode")
	public abstract String getZipcode();

	/**
	 * This is a primitive int, so it can never be null; a missing key reads as 0 in SessionValue.
	 */
	@Json(name="time_offset")
	public abstract int getTimeOffset();

	@Json(name="organization_id")
	public abstract String getOrganizationId();
}
