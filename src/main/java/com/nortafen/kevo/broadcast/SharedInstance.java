package com.nortafen.kevo.broadcast;

/**
 * One per application.
 */
public enum SharedInstance {
    /**
     * The enum constant is the single shared instance.
     */
    INSTANCE
}
