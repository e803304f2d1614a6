package com.nortafen.sdk.residential.key.network;

import com.nortafen.sdk.residential.key.Key2;

public class PermissionStatusParser {
	/**
	 * Returns null for null input. Any other unlisted value throws IllegalArgumentException. The
	 * match is case-sensitive.
	 */
	public Key2.Status parseStatus(String status) {
		if (status == null)
			return null;

		switch (status) {
			case "Accepted":
				return Key2.Status.Accepted;
			case "Rejected":
				return Key2.Status.Rejected;
			case "Revoked":
				return Key2.Status.Revoked;
			case "Pending":
				return Key2.Status.Pending;
			default:
				throw new IllegalArgumentException();
		}
	}
}
