package com.nortafen.kevo.lockupdate

/**
 * Stateless; a new instance can be made wherever a check is needed.
 */
class LockTypeChecker {

    // Only hardware type 6 uses a central connection.
    fun isCentralConnection(hardwareType: Int): Boolean {
        return hardwareType == 6
    }
}
