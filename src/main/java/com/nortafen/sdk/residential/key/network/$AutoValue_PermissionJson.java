/*
 * Holds one permission record as an immutable value. The constructor takes sixteen values, rejects
 * a null id and stores the rest as given, and each accessor returns its stored field. equals and
 * hashCode both cover all sixteen values, so two instances that are equal by content also share a
 * hash and can serve together as map keys or set members. The two token values are exposed through
 * accessors that carry their own JSON key names.
 */
package com.nortafen.sdk.residential.key.network;

import com.squareup.moshi.Json;

abstract class $AutoValue_PermissionJson extends PermissionJson {

    /**
     * id is the only field the constructor guards, so equals and hashCode call id's methods
     * directly while every other reference field goes through a null check first.
     */
    private final String id;
    private final String certificate;
    private final String message;
    private final String name;
    private final UserJson grantor;
    private final UserJson grantee;
    private final String type;
    private final String status;
    private final String start;
    private final String end;
    private final String mobileDeviceSecret;
    private final String hardwareSecret;
    private final String expiry;
    private final String validFrom;
    private final String validTo;
    private final String created;


    $AutoValue_PermissionJson(
        String id,
        String certificate,
        String message,
        String name,
        UserJson grantor,
        UserJson grantee,
        String type,
        String status,
        String start,
        String end,
        String mobileSecret,
        String hardwareSecret,
        String expiry,
        String validFrom,
        String validTo,
        String created) {

        // A missing id fails here with "Null id" before any field is assigned; grantor, grantee
        // and all other values may be null.
        if (id == null)
            throw new NullPointerException("Null id");
        this.id = id;
        this.certificate = certificate;
        this.message = message;
        this.name = name;
        this.grantor = grantor;
        this.grantee = grantee;
        this.type = type;
        this.status = status;
        this.start = start;
        this.end = end;
        // The parameter mobileSecret is stored in mobileDeviceSecret, which is read back by
        // secretBetweenDeviceAndHardwareEncryptedForMobileDevice.
        this.mobileDeviceSecret = mobileSecret;
        this.hardwareSecret = hardwareSecret;
        this.expiry = expiry;
        this.validFrom = validFrom;
        this.validTo = validTo;
        this.created = created;
    }

    @Override
    public String id() {
        return id;
    }

    @Override
    public String certificate() {
        return certificate;
    }

    @Override
    public String message() {
        return message;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public UserJson grantor() {
        return grantor;
    }

    @Override
    public UserJson grantee() {
        return grantee;
    }

    @Override
    public String type() {
        return type;
    }

    @Override
    public String status() {
        return status;
    }

    @Override
    public String start() {
        return start;
    }

    @Override
    public String end() {
        return end;
    }

    @Override
    @Json(name = "deviceDbuToken")
    public String secretBetweenDeviceAndHardwareEncryptedForMobileDevice() {
        return mobileDeviceSecret;
    }

    /**
     * Same arrangement as the accessor above: the JSON key "deviceVerificationToken" comes from
     * the annotation, not from the method or field name.
     */
    @Override
    @Json(name = "deviceVerificationToken")
    public String secretBetweenDeviceAndHardwareEncryptedForHardware() {
        return hardwareSecret;
    }

    @Override
    public String expiry() {
        return expiry;
    }

    @Override
    public String validFrom() {
        return validFrom;
    }

    @Override
    public String validTo() {
        return validTo;
    }

    @Override
    public String created() {
        return created;
    }

    @Override
    public String toString() {
        // The two token values are labelled with their accessor names, not with the field names or
        // the JSON keys.
        return "PermissionJson{"
            + "id=" + id + ", "
            + "certificate=" + certificate + ", "
            + "message=" + message + ", "
            + "name=" + name + ", "
            + "grantor=" + grantor + ", "
            + "grantee=" + grantee + ", "
            + "type=" + type + ", "
            + "status=" + status + ", "
            + "start=" + start + ", "
            + "end=" + end + ", "
            + "secretBetweenDeviceAndHardwareEncryptedForMobileDevice=" + mobileDeviceSecret + ", "
            + "secretBetweenDeviceAndHardwareEncryptedForHardware=" + hardwareSecret + ", "
            + "expiry=" + expiry + ", "
            + "validFrom=" + validFrom + ", "
            + "validTo=" + validTo + ", "
            + "created=" + created
            + "}";
    }

    @Override
    public boolean equals(Object o) {
        // The identity check returns early, so an instance compared with itself never reaches the
        // field-by-field comparison.
        if (o == this) {
            return true;
        }
        // Accepting any PermissionJson, not only this class, lets an instance equal another
        // implementation holding the same values; the other side is read only through its
        // accessors.
        if (o instanceof PermissionJson) {
            PermissionJson that = (PermissionJson) o;
            // Optional fields use the pattern "both null, or equal by equals", so null on one side
            // and a value on the other compares unequal; && stops at the first mismatch.
            return this.id.equals(that.id())
                && (this.certificate == null ? that.certificate() == null : this.certificate.equals(that.certificate()))
                && (this.message == null ? that.message() == null : this.message.equals(that.message()))
                && (this.name == null ? that.name() == null : this.name.equals(that.name()))
                && (this.grantor == null ? that.grantor() == null : this.grantor.equals(that.grantor()))
                && (this.grantee == null ? that.grantee() == null : this.grantee.equals(that.grantee()))
                && (this.type == null ? that.type() == null : this.type.equals(that.type()))
                && (this.status == null ? that.status() == null : this.status.equals(that.status()))
                && (this.start == null ? that.start() == null : this.start.equals(that.start()))
                && (this.end == null ? that.end() == null : this.end.equals(that.end()))
                && (this.mobileDeviceSecret == null ? that.secretBetweenDeviceAndHardwareEncryptedForMobileDevice() == null : this.mobileDeviceSecret.equals(that.secretBetweenDeviceAndHardwareEncryptedForMobileDevice()))
                && (this.hardwareSecret == null ? that.secretBetweenDeviceAndHardwareEncryptedForHardware() == null : this.hardwareSecret.equals(that.secretBetweenDeviceAndHardwareEncryptedForHardware()))
                && (this.expiry == null ? that.expiry() == null : this.expiry.equals(that.expiry()))
                && (this.validFrom == null ? that.validFrom() == null : this.validFrom.equals(that.validFrom()))
                && (this.validTo == null ? that.validTo() == null : this.validTo.equals(that.validTo()))
                && (this.created == null ? that.created() == null : this.created.equals(that.created()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each step multiplies the running hash by 1000003 and XORs in one field's hash, with null
        // adding 0; int overflow wraps silently. For id "a" (hash 97) the first step gives 1000003
        // ^ 97 = 999970. Because the multiply still runs for a null field, the same string held in
        // certificate in one instance and in message in another is mixed at different steps and
        // usually hashes differently.
        int h = 1;
        h *= 1000003;
        h ^= this.id.hashCode();
        h *= 1000003;
        h ^= (this.certificate == null) ? 0 : this.certificate.hashCode();
        h *= 1000003;
        h ^= (this.message == null) ? 0 : this.message.hashCode();
        h *= 1000003;
        h ^= (this.name == null) ? 0 : this.name.hashCode();
        h *= 1000003;
        h ^= (this.grantor == null) ? 0 : this.grantor.hashCode();
        h *= 1000003;
        h ^= (this.grantee == null) ? 0 : this.grantee.hashCode();
        h *= 1000003;
        h ^= (this.type == null) ? 0 : this.type.hashCode();
        h *= 1000003;
        h ^= (this.status == null) ? 0 : this.status.hashCode();
        h *= 1000003;
        h ^= (this.start == null) ? 0 : this.start.hashCode();
        h *= 1000003;
        h ^= (this.end == null) ? 0 : this.end.hashCode();
        h *= 1000003;
        h ^= (this.mobileDeviceSecret == null) ? 0 : this.mobileDeviceSecret.hashCode();
        h *= 1000003;
        h ^= (this.hardwareSecret == null) ? 0 : this.hardwareSecret.hashCode();
        h *= 1000003;
        h ^= (this.expiry == null) ? 0 : this.expiry.hashCode();
        h *= 1000003;
        h ^= (this.validFrom == null) ? 0 : this.validFrom.hashCode();
        h *= 1000003;
        h ^= (this.validTo == null) ? 0 : this.validTo.hashCode();
        h *= 1000003;
        h ^= (this.created == null) ? 0 : this.created.hashCode();

        return h;
    }
}
