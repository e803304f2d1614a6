/*
 * Enum with a single constant, a common way to hold one JVM-wide instance.
 */
package com.nortafen.sdk.common.util;

public enum SingletonHolder {

    INSTANCE

}
