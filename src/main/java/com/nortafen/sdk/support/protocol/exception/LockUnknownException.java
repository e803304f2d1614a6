/*
 * Checked exception with no message or state; callers tell it apart by type alone.
 */
package com.nortafen.sdk.support.protocol.exception;

public class LockUnknownException extends Exception {
}
