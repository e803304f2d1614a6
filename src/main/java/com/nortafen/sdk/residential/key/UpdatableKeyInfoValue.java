/*
 * Immutable implementation of `UpdatableKeyInfo`, created only by its nested `Builder`. Only the
 * keyname is required: the setter rejects null, and so does `buildUnchecked()` if it was never
 * set. Type, status and schedule may be null. The schedule rule is enforced by the inherited
 * `build()`, not here. `equals` and `hashCode` use all four fields, treating the keyname as always
 * present.
 */
package com.nortafen.sdk.residential.key;

final class UpdatableKeyInfoValue extends UpdatableKeyInfo {
    private final String keyname;
    private final Key2.AccessType type;
    private final Key2.InvitationStatus status;
    private final KeySchedule schedule;

    private UpdatableKeyInfoValue(String keyname, Key2.AccessType type, Key2.InvitationStatus status, KeySchedule schedule) {
        this.keyname = keyname;
        this.type = type;
        this.status = status;
        this.schedule = schedule;
    }

    @Override
    public String getKeyname() {
        return keyname;
    }

    @Override
    public Key2.AccessType getType() {
        return type;
    }

    @Override
    public Key2.InvitationStatus getStatus() {
        return status;
    }

    @Override
    public KeySchedule getSchedule() {
        return schedule;
    }

    @Override
    public String toString() {
        return "UpdatableKeyInfo{"
                + "keyname=" + keyname + ", "
                + "type=" + type + ", "
                + "status=" + status + ", "
                + "schedule=" + schedule
                + "}";
    }

    /**
     * Accepts any `UpdatableKeyInfo`, not just this class. The keyname is compared without a null
     * check because building rejects a null keyname. The other three fields are compared
     * null-aware, and the schedule comparison relies on `KeySchedule`'s own `equals`.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof UpdatableKeyInfo) {
            UpdatableKeyInfo that = (UpdatableKeyInfo) o;
            return this.keyname.equals(that.getKeyname())
                    && (this.type == null ? that.getType() == null : this.type.equals(that.getType()))
                    && (this.status == null ? that.getStatus() == null : this.status.equals(that.getStatus()))
                    && (this.schedule == null ? that.getSchedule() == null : this.schedule.equals(that.getSchedule()));
        }
        return false;
    }

    /**
     * Combines the fields in the same order as `equals`, multiplying by 1000003 before each XOR. A
     * null type, status or schedule contributes 0, so equal values produce equal hashes.
     */
    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= this.keyname.hashCode();
        h *= 1000003;
        h ^= (type == null) ? 0 : this.type.hashCode();
        h *= 1000003;
        h ^= (status == null) ? 0 : this.status.hashCode();
        h *= 1000003;
        h ^= (schedule == null) ? 0 : this.schedule.hashCode();
        return h;
    }

    /**
     * Type, status and schedule setters accept null. Whether the schedule matches the type is
     * checked only when `build()` runs, so the setters may be called in any order.
     */
    static final class Builder extends UpdatableKeyInfo.Builder {
        private String keyname;
        private Key2.AccessType type;
        private Key2.InvitationStatus status;
        private KeySchedule schedule;

        @Override
        public UpdatableKeyInfo.Builder setKeyname(String keyname) {
            if (keyname == null) {
                throw new NullPointerException("Null keyname");
            }
            this.keyname = keyname;
            return this;
        }

        @Override
        public UpdatableKeyInfo.Builder setType(Key2.AccessType type) {
            this.type = type;
            return this;
        }

        @Override
        public UpdatableKeyInfo.Builder setStatus(Key2.InvitationStatus status) {
            this.status = status;
            return this;
        }

        @Override
        public UpdatableKeyInfo.Builder setSchedule(KeySchedule schedule) {
            this.schedule = schedule;
            return this;
        }

        /**
         * The keyname is the only required property, so the only possible message is `"Missing
         * required properties: keyname"`.
         */
        @Override
        UpdatableKeyInfo buildUnchecked() {
            String missing = "";
            if (this.keyname == null) {
                missing += " keyname";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new UpdatableKeyInfoValue(
                    this.keyname,
                    this.type,
                    this.status,
                    this.schedule);
        }
    }
}
