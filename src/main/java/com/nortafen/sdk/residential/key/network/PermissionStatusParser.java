/*
 * Maps the four known invitation status strings, compared case-sensitively, to
 * Key2.InvitationStatus; null gives null.
 */
package com.nortafen.sdk.residential.key.network;

import com.nortafen.sdk.residential.key.Key2;

public class PermissionStatusParser {
	public Key2.InvitationStatus parseStatus(String status) {
		if (status == null)
			return null;

		switch (status) {
			case "Accepted":
				return Key2.InvitationStatus.Accepted;
			case "Rejected":
				return Key2.InvitationStatus.Rejected;
			case "Revoked":
				return Key2.InvitationStatus.Revoked;
			case "Pending":
				return Key2.InvitationStatus.Pending;
			default:
				// Any other string, such as "accepted" in lowercase, throws.
				throw new IllegalArgumentException();
		}
	}
}
