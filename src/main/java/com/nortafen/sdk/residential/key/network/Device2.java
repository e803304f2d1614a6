/*
 * Abstract read-only view of an entry's id, title, description and schedule, whose Moshi adapter
 * is PermissionEntry's PermissionEntryJsonAdapter.
 */
package com.nortafen.sdk.residential.key.network;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

public abstract class Device2 {

	public abstract String getId();

	public abstract String getTitle();

	public abstract String getDescription();

	public abstract Schedule getSchedule();

	public static JsonAdapter<Device2> jsonAdapter(Moshi moshi) {
		return new PermissionEntry.PermissionEntryJsonAdapter(moshi);
	}
}
