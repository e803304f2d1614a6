package com.nortafen.presentation

/**
 * How far the phone is known to support the app: fully, partly, or unknown because the server or
 * Bluetooth could not be checked.
 */
enum class ConnectionState {
    /**
     * The two UNKNOWN values keep a failed server check apart from an unchecked Bluetooth state.
     */
    UNKNOWN_SERVER,
    UNKNOWN_BLUETOOTH,
    PARTIAL,
    COMPLETE
}
