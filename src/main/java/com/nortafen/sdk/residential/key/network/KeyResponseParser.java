/*
 * Turns a locks listing into Key2 objects, either from one Device wrapped by LocksResponse.of or
 * from a Retrofit response checked for failure first. Failed responses become typed exceptions
 * chosen from the HTTP status and the substatus header. Keys are built in two passes over the same
 * devices: the first records, per device id, an accepted "Device" permission granted by the
 * caller's certificate UUID, and the second turns the other usable permissions into Key2 objects
 * carrying that recorded permission.
 */
package com.nortafen.sdk.residential.key.network;

import android.util.ArrayMap;

import com.nortafen.sdk.residential.auth.SessionAuthentication;
import com.nortafen.sdk.residential.error.DuplicateException;
import com.nortafen.sdk.residential.error.LimitReachedException;
import com.nortafen.sdk.residential.error.NotAuthorizedException;
import com.nortafen.sdk.residential.error.UnknownErrorException;
import com.nortafen.sdk.residential.key.Hardware;
import com.nortafen.sdk.residential.key.Key2;
import com.nortafen.sdk.residential.key.KeyHolder;
import com.nortafen.sdk.residential.key.Permission2;
import com.nortafen.sdk.residential.key.UpdatableKeyInfo;
import com.nortafen.sdk.support.crypto.DeviceCredentials;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.UUID;

import retrofit2.Response;

public class KeyResponseParser {

	/**
	 * No HTTP exchange is involved here, so no status check runs and the device simply becomes a
	 * one-element list.
	 */
	public Collection<Key2> toKeys(SessionAuthentication credentials, Device device) {
		return collectKeys(credentials, LocksResponse.of(device));
	}

	public Collection<Key2> toKeysFromResponse(SessionAuthentication credentials, Response<LocksResponse> response)
			throws DuplicateException, LimitReachedException, NotAuthorizedException, UnknownErrorException, NoNewDataException {
		// checkResponse returns normally only for a 2xx status, so body() is read only from
		// successful responses.
		checkResponse(response);
		return collectKeys(credentials, response.body());
	}

	private void checkResponse(Response<LocksResponse> response) throws DuplicateException, LimitReachedException, NotAuthorizedException, UnknownErrorException, NoNewDataException {
		if (response.isSuccessful())
			return;

		int httpCode = response.code();
		// 304 is the HTTP "not modified" status, reported as NoNewDataException instead of an
		// error.
		if (httpCode == 304)
			throw new NoNewDataException();

		try {
			// A missing or non-numeric header makes parseInt throw NumberFormatException, handled
			// by the catch below: a 500 with no header yields "unknown error with http status
			// code: 500", while a 403 with header value 60 yields DuplicateException.
			int code = Integer.parseInt(response.headers().get("X-unikey-response-substatuscode"));
			switch (code) {
				case 190:
				case 30:
				case 240:
					throw new NotAuthorizedException();
				case 60:
					throw new DuplicateException();
				case 550:
					throw new LimitReachedException();
				default:
					throw new UnknownErrorException("unknown error code: " + code);
			}
		} catch (NumberFormatException e) {
			throw new UnknownErrorException("unknown error with http status code: " + httpCode);
		}
	}

	private Collection<Key2> collectKeys(SessionAuthentication credentials, LocksResponse locksResponse) {

		// get permission to access device in question
		Map<String, Permission2> devicePermissionMap = new ArrayMap<>();

		// First pass: for each device keep the permission of type Device with status Accepted
		// whose grantor id parses to the UUID of credentials.certificate(); if several match, the
		// last one put wins, and a grantor id that is not a UUID makes UUID.fromString throw.
		for (Device device : locksResponse.getLocks()) {
			for (PermissionJson perm : device.permissions()) {
				DeviceCredentials deviceCredentials = credentials.certificate();

				boolean isDevice = "Device".equals(perm.type());
				boolean hasAccepted = "Accepted".equals(perm.status());
				if (!isDevice || !hasAccepted || perm.grantor() == null
						|| !deviceCredentials.getUuid().equals(UUID.fromString(perm.grantor().id())))
					continue;

				Permission2 permission = Permission2.builder()
						.setHardwareSecret(perm.secretBetweenDeviceAndHardwareEncryptedForHardware())
						.setMobileSecret(perm.secretBetweenDeviceAndHardwareEncryptedForMobileDevice())
						.setCertificate(perm.certificate())
						.setId(perm.id())
						.build();

				devicePermissionMap.put(device.id(), permission);
			}
		}

		PermissionTypeParser permissionTypeParser = new PermissionTypeParser();
		PermissionStatusParser permissionStatusParser = new PermissionStatusParser();
		LockStateParser lockStateParser = new LockStateParser();

		Collection<Key2> keys = new ArrayList<>();

		// Second pass builds one Key2 per remaining permission, rebuilding the Hardware for each
		// permission from the same device fields.
		for (Device device : locksResponse.getLocks()) {
			for (PermissionJson permission : device.permissions()) {
				UserJson grantor = permission.grantor();
				UserJson grantee = permission.grantee();

				// Device-type permissions were handled by the first pass, and Revoked or Rejected
				// ones produce no key.
				boolean skipNotAcceptedOrIsOwner = "Device".equals(permission.type())
						|| "Revoked".equals(permission.status())
						|| "Rejected".equals(permission.status());

				if (skipNotAcceptedOrIsOwner) {
					continue;
				}

				if (grantor == null || grantee == null) {
					continue;
				}

				Hardware hardware = Hardware.builder()
						.setStateTime(device.boltStateTime())
						.setState(lockStateParser.parseLockState(device.boltState()))
						.setFirmwareVersion(device.firmwareVersion())
						.setFirmwareUpdateAvailable("UpgradeAvailable".equals(device.upgradeStatus()))
						.setId(UUID.fromString(device.id()))
						.build();

				// Null when the first pass found no matching Device permission for this device, so
				// the key then carries a null permission.
				Permission2 permToGrantor = devicePermissionMap.get(device.id());

				KeyHolder keyHolderGrantor = KeyHolder.builder()
						.setUsername(grantor.username())
						.setFirstName(grantor.profile().getFirstName())
						.setLastName(grantor.profile().getLastName())
						.setId(permission.grantor().id())
						.build();

				KeyHolder keyHolderGrantee = KeyHolder.builder()
						.setUsername(grantee.username())
						.setFirstName(grantee.profile().getFirstName())
						.setLastName(grantee.profile().getLastName())
						.setId((grantee.id() != null) ? grantee.id() : null)
						.build();

				Schedule schedule = new Schedule(permission.start(), permission.end());

				// parseStatus throws IllegalArgumentException for any status other than Accepted,
				// Rejected, Revoked or Pending, which aborts the whole collection.
				UpdatableKeyInfo updatableKeyInfo = UpdatableKeyInfo.builder()
						.setKeyname(permission.name())
						.setStatus(permissionStatusParser.parseStatus(permission.status()))
						.setType(permissionTypeParser.parseType(permission.type()))
						.setSchedule(ScheduleAdapterKt.adaptFromJson(schedule))
						.build();

				Key2 key = Key2.builder()
						.setUpdatableKeyInfo(updatableKeyInfo)
						.setMessage(permission.message())
						.setId(permission.id())
						.setGrantor(keyHolderGrantor)
						.setGrantee(keyHolderGrantee)
						.setPermission(permToGrantor)
						.setHardware(hardware)
						.setMessage(permission.message())
						.setValidTo(permission.validTo())
						.build();
				keys.add(key);
			}
		}

		return keys;
	}
}
