/*
 * Immutable PermissionInfo value holding three strings that are checked for null, with value-based
 * equals and hashCode. The getters expose the fields under other names: getId returns name,
 * getName returns sessionCertificate and getValue returns firmwareVersion. equals compares through
 * those same getters, so it can match any PermissionInfo whose getters return the same strings.
 */
package com.nortafen.sdk.residential.hardware.network;

@SuppressWarnings("NullableProblems")
abstract class GatewayInfoBase extends PermissionInfo {

	/**
	 * The arguments are checked in order, and the first null throws a NullPointerException naming
	 * it. The fields are final, so a thrown constructor leaves no usable object.
	 */
	GatewayInfoBase(final String name, final String sessionCertificate, final String firmwareVersion) {
		if (name == null) {
			throw new NullPointerException("Null name");
		}
		this.name = name;
		if (sessionCertificate == null) {
			throw new NullPointerException("Null sessionCertificate");
		}
		this.sessionCertificate = sessionCertificate;
		if (firmwareVersion == null) {
			throw new NullPointerException("Null firmwareVersion");
		}
		this.firmwareVersion = firmwareVersion;
	}

	private final String name;

	@Override
	public String getId() {
		return name;
	}

	private final String sessionCertificate;

	@Override
	public String getName() {
		return sessionCertificate;
	}

	private final String firmwareVersion;

	@Override
	public String getValue() {
		return firmwareVersion;
	}

	@Override
	public String toString() {
		return "GatewayInfoJson{"
						 + "name=" + name + ", "
						 + "sessionCertificate=" + sessionCertificate + ", "
						 + "firmwareVersion=" + firmwareVersion
						 + "}";
	}

	@Override
	public boolean equals(final Object other) {
		if (other == this) {
			return true;
		}
		// Any PermissionInfo can compare equal, not just this class, because the comparison uses
		// the other object's getters.
		if (other instanceof PermissionInfo) {
			PermissionInfo that = (PermissionInfo) other;
			return (this.name.equals(that.getId()))
						 && (this.sessionCertificate.equals(that.getName()))
						 && (this.firmwareVersion.equals(that.getValue()));
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Starts at 1000003 and for each field XORs in its hash, multiplying by 1000003 between
		// fields. int overflow simply wraps around.
		int h = 1000003;
		h ^= name.hashCode();
		h *= 1000003;
		h ^= sessionCertificate.hashCode();
		h *= 1000003;
		h ^= firmwareVersion.hashCode();
		return h;
	}

}
