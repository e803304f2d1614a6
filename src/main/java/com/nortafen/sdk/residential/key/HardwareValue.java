/*
 * Immutable Hardware value with a builder. The builder rejects a null id or state as soon as it is
 * passed, and checks again at build, so every instance has both; the other four fields may be
 * null. equals accepts any Hardware and compares through its getters. hashCode combines the same
 * six fields, so equal values hash alike.
 */
package com.nortafen.sdk.residential.key;

import java.util.UUID;

final class HardwareValue extends Hardware {
    /**
     * Never null once built; equals and hashCode call methods on id and state without checks.
     */
    private final UUID id;
    private final HardwareState state;
    /**
     * Nullable, like sequenceNumber, firmwareVersion and firmwareUpdateAvailable.
     */
    private final String stateTime;
    private final Integer sequenceNumber;
    private final String firmwareVersion;
    private final Boolean firmwareUpdateAvailable;

    /**
     * Private and unchecked; only build calls it, after its own checks.
     */
    private HardwareValue(
            UUID id,
            HardwareState state,
            String stateTime,
            Integer sequenceNumber,
            String firmwareVersion,
            Boolean firmwareUpdateAvailable) {
        this.id = id;
        this.state = state;
        this.stateTime = stateTime;
        this.sequenceNumber = sequenceNumber;
        this.firmwareVersion = firmwareVersion;
        this.firmwareUpdateAvailable = firmwareUpdateAvailable;
    }

    @Override
    public UUID getId() {
        return id;
    }

    @Override
    public HardwareState getState() {
        return state;
    }

    @Override
    public String getStateTime() {
        return stateTime;
    }

    @Override
    public Integer getSequenceNumber() {
        return sequenceNumber;
    }

    @Override
    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    @Override
    public Boolean getFirmwareUpdateAvailable() {
        return firmwareUpdateAvailable;
    }

        @Override
        public String toString() {
                // Prints every field, including nulls as "null", under the name Hardware.
                return "Hardware{"
                + "id=" + id + ", "
                + "state=" + state + ", "
                + "stateTime=" + stateTime + ", "
                + "sequenceNumber=" + sequenceNumber + ", "
                + "firmwareVersion=" + firmwareVersion + ", "
                + "firmwareUpdateAvailable=" + firmwareUpdateAvailable
                + "}";
        }

        @Override
        public boolean equals(Object o) {
                if (o == this) {
                        return true;
                }
                // Compares with any Hardware, not just this class, by reading the other object's
                // getters.
                if (o instanceof Hardware) {
                        Hardware that = (Hardware) o;
                        // id and state are compared directly because they are never null here. The
                        // four nullable fields match only when both are null or both are equal, so
                        // a firmwareVersion of null against "1.0" is unequal.
                        return (this.id.equals(that.getId()))
                                && (this.state.equals(that.getState()))
                                && ((this.stateTime == null) ? (that.getStateTime() == null) : this.stateTime.equals(that.getStateTime()))
                                && ((this.sequenceNumber == null) ? (that.getSequenceNumber() == null) : this.sequenceNumber.equals(that.getSequenceNumber()))
                                && ((this.firmwareVersion == null) ? (that.getFirmwareVersion() == null) : this.firmwareVersion.equals(that.getFirmwareVersion()))
                                && ((this.firmwareUpdateAvailable == null) ? (that.getFirmwareUpdateAvailable() == null) : this.firmwareUpdateAvailable.equals(that.getFirmwareUpdateAvailable()));
                }
                return false;
        }

        @Override
        public int hashCode() {
                // For each field in turn, the running value is multiplied by 1000003 and XORed
                // with that field's hash, with null counting as 0; int overflow simply wraps.
                // Starting from 1, the first step gives 1000003 XOR id.hashCode().
                int h$ = 1;
                h$ *= 1000003;
                h$ ^= id.hashCode();
                h$ *= 1000003;
                h$ ^= state.hashCode();
                h$ *= 1000003;
                h$ ^= (stateTime == null) ? 0 : stateTime.hashCode();
                h$ *= 1000003;
                h$ ^= (sequenceNumber == null) ? 0 : sequenceNumber.hashCode();
                h$ *= 1000003;
                h$ ^= (firmwareVersion == null) ? 0 : firmwareVersion.hashCode();
                h$ *= 1000003;
                h$ ^= (firmwareUpdateAvailable == null) ? 0 : firmwareUpdateAvailable.hashCode();
                return h$;
        }

    /**
     * Mutable builder; each setter returns it for chaining. build copies the current values, so
     * one builder can yield several instances.
     */
    static final class HardwareValueBuilder extends HardwareBuilder {
        private UUID id;
        private HardwareState state;
        private String stateTime;
        private Integer sequenceNumber;
        private String firmwareVersion;
        private Boolean firmwareUpdateAvailable;

        @Override
        public HardwareBuilder setId(UUID id) {
            // Rejects null immediately, so the failure surfaces at the setter call rather than at
            // build.
            if (id == null) {
                throw new NullPointerException("Null id");
            }
            this.id = id;
            return this;
        }

        @Override
        public HardwareBuilder setState(HardwareState state) {
            if (state == null) {
                throw new NullPointerException("Null state");
            }
            this.state = state;
            return this;
        }

        /**
         * Optional; null is accepted and replaces any earlier value.
         */
        @Override
        public HardwareBuilder setStateTime(String stateTime) {
            this.stateTime = stateTime;
            return this;
        }

        @Override
        public HardwareBuilder setSequenceNumber(Integer sequenceNumber) {
            this.sequenceNumber = sequenceNumber;
            return this;
        }

        @Override
        public HardwareBuilder setFirmwareVersion(String firmwareVersion) {
            this.firmwareVersion = firmwareVersion;
            return this;
        }

        @Override
        public HardwareBuilder setFirmwareUpdateAvailable(Boolean firmwareUpdateAvailable) {
            this.firmwareUpdateAvailable = firmwareUpdateAvailable;
            return this;
        }

        @Override
        public Hardware build() {
            // Gathers every missing required name before failing, so with neither id nor state set
            // the message is "Missing required properties: id state".
            String missing = "";
            if (id == null) {
                missing += " id";
            }
            if (state == null) {
                missing += " state";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new HardwareValue(
                id,
                state,
                stateTime,
                sequenceNumber,
                firmwareVersion,
                firmwareUpdateAvailable);
        }
    }
}
