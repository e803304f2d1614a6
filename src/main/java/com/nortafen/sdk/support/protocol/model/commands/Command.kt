package com.nortafen.sdk.support.protocol.model.commands

import com.nortafen.sdk.support.protocol.model.SessionData
import com.nortafen.sdk.support.protocol.model.certificate.Certificate

/**
 * Represents a command in a type-free format: only [type] is denoted, so
 * all other required parameters have to be extracted via the [SessionData].
 */
interface Command {

    /**
     * The only command data held directly; other parameters come from the SessionData.
     */
    val type: Byte

    /**
     * NOT YET IMPLEMENTED
     * Does nothing by default; an implementation can optionally decide how to fill out the diqr.
     */
	fun populateDiqr(certificate: Certificate, connectionInfo: SessionData) {
		// no-op by default
	}

	/**
	 * Implementations decide from the connection state whether this command should be abandoned.
	 */
	fun shouldCancel(connectionInfo: SessionData): Boolean
}
