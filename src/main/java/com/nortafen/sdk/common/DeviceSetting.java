/*
 * Pairs an int setting type with a byte array and gives them value semantics, so toString, equals
 * and hashCode all use the array's contents rather than its identity.
 */
package com.nortafen.sdk.common;

import java.util.Arrays;

public class DeviceSetting {

	private final int settingType;
	private final byte[] data;

	public DeviceSetting(int settingType, byte[] data) {
		this.settingType = settingType;
		// The array is kept as passed, so later changes made by the caller change equality and
		// hash.
		this.data = data;
	}

	@Override
	public String toString() {
		return "DeviceSetting{" +
				"settingType=" + settingType +
				", data=" + Arrays.toString(data) +
				'}';
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		DeviceSetting that = (DeviceSetting) o;

		if (settingType != that.settingType) return false;
		return Arrays.equals(data, that.data);
	}

	@Override
	public int hashCode() {
		int result = settingType;
		result = 31 * result + Arrays.hashCode(data);
		return result;
	}
}
