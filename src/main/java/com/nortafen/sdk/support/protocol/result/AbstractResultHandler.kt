/*
 * Base for chained result handlers; setSuccessor must run before any successor call.
 */
package com.nortafen.sdk.support.protocol.result

abstract class AbstractResultHandler : ResultHandler {
    internal lateinit var successor: ResultHandler

    override fun setSuccessor(successor: ResultHandler) {
        this.successor = successor
    }
}
