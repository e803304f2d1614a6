package com.nortafen.sdk.support.logging;

/**
 * Log tags of the SDK. Public tags name state and failure events; private tags name content and
 * protocol detail, which is written only when {@link com.nortafen.sdk.support.log.LogConfig} allows it.
 */
public final class Unilog {

    private Unilog() {
    }

    /**
     * Only classes in this package can extend it, as the constructor is package-private. isPrivate
     * decides whether Logger drops a message.
     */
    public abstract static class Tag {

        private final String name;

        Tag(String name) {
            this.name = name;
        }

        /**
         * The tag's path, or null when the calling class's name stands in for it.
         */
        public String getName() {
            return name;
        }

        public abstract boolean isPrivate();
    }

    public static final class PublicTag extends Tag {

        public PublicTag(String name) {
            super(name);
        }

        @Override
        public boolean isPrivate() {
            return false;
        }
    }

    public static final class PrivateTag extends Tag {

        public PrivateTag(String name) {
            super(name);
        }

        @Override
        public boolean isPrivate() {
            return true;
        }
    }
}
