/*
 * Immutable update payload for a permission exposed through Device2's accessors, where getId
 * returns status, getTitle returns type, getDescription returns name and getSchedule returns
 * schedule. No value is checked, so all four may be null, and equals and hashCode treat null as a
 * value of its own.
 */
package com.nortafen.sdk.residential.key.network;

abstract class AutoValue_PermissionUpdateJson extends Device2 {

    private final String status;
    private final String type;
    private final String name;
    private final Schedule schedule;

    AutoValue_PermissionUpdateJson(
        String status,
        String type,
        String name,
        Schedule schedule) {
        this.status = status;
        this.type = type;
        this.name = name;
        this.schedule = schedule;
    }

    /**
     * getId yields the value passed as status, not a separate identifier.
     */
    @Override
    public String getId() {
        return status;
    }

    @Override
    public String getTitle() {
        return type;
    }

    @Override
    public String getDescription() {
        return name;
    }

    @Override
    public Schedule getSchedule() {
        return schedule;
    }

    @Override
    public String toString() {
        return "PermissionUpdateJson{"
            + "status=" + status + ", "
            + "type=" + type + ", "
            + "name=" + name + ", "
            + "schedule=" + schedule
            + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any Device2 compares equal when its four accessors return equal values, or null in the
        // same places.
        if (o instanceof Device2) {
            Device2 that = (Device2) o;
            return (this.status == null ? that.getId() == null : this.status.equals(that.getId()))
                && (this.type == null ? that.getTitle() == null : this.type.equals(that.getTitle()))
                && (this.name == null ? that.getDescription() == null : this.name.equals(that.getDescription()))
                && (this.schedule == null ? that.getSchedule() == null : this.schedule.equals(that.getSchedule()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // With all four values null, each step multiplies by 1000003 and XORs in 0, so every
        // all-null instance shares one hash, matching equals treating them as equal.
        int h = 1;
        h *= 1000003;
        h ^= (this.status == null) ? 0 : this.status.hashCode();
        h *= 1000003;
        h ^= (this.type == null) ? 0 : this.type.hashCode();
        h *= 1000003;
        h ^= (this.name == null) ? 0 : this.name.hashCode();
        h *= 1000003;
        h ^= (this.schedule == null) ? 0 : this.schedule.hashCode();
        return h;
    }

}
