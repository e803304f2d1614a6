/*
 * Abstract read-only view of an enabled flag, a name, a count and a level, decoded through Moshi.
 */
package com.nortafen.sdk.residential.key.network;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

public abstract class Lock2 {

	public abstract boolean isEnabled();

	public abstract String getName();

	public abstract int getCount();

	public abstract int getLevel();

	/**
	 * Decoding uses FeatureJsonImpl.FeatureJsonAdapter.
	 */
	public static JsonAdapter<Lock2> jsonAdapter(Moshi moshi) {
		return new FeatureJsonImpl.FeatureJsonAdapter(moshi);
	}
}
