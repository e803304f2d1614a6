/*
 * Maps API permission type strings, case-sensitive, to Key2.AccessType; null gives null and
 * unlisted strings give Unknown.
 */
package com.nortafen.sdk.residential.key.network;

import com.nortafen.sdk.residential.key.Key2;

public class PermissionTypeParser {
	public Key2.AccessType parseType(String type) {

		if (type == null)
			return null;

		// Possible API values: Owner, Admin, Guest, Free and TimeLimited
		switch (type) {
			case "Owner":
				return Key2.AccessType.Owner;
			case "Admin":
				return Key2.AccessType.Admin;
			// API and enum names differ: Guest becomes Anytime, Free becomes Guest, TimeLimited
			// becomes Scheduled.
			case "Guest":
				return Key2.AccessType.Anytime;
			case "Free":
				return Key2.AccessType.Guest;
			case "TimeLimited":
				return Key2.AccessType.Scheduled;
			default:
				return Key2.AccessType.Unknown;
		}
	}
}
