/*
 * A Command that carries only its type byte; an optional pluggable condition decides cancellation,
 * and populateDiqr keeps the interface's no-op default.
 */
package com.nortafen.sdk.support.protocol.model.commands

import com.nortafen.sdk.support.protocol.model.SessionData
import com.nortafen.sdk.support.protocol.model.certificate.Certificate

class CommandValue @JvmOverloads constructor(
	override val type: Byte,
	private val shouldCancelCondition: CommandShouldCancelCondition? = null
) :
	Command {


	override fun populateDiqr(certificate: Certificate, connectionInfo: SessionData) =
		super.populateDiqr(certificate, connectionInfo)

	/**
	 * Without a condition the command is never cancelled; otherwise the condition's answer is
	 * returned unchanged.
	 */
	override fun shouldCancel(connectionInfo: SessionData): Boolean = shouldCancelCondition?.shouldCancel(
        connectionInfo
    ) ?: false

	interface CommandShouldCancelCondition {
		fun shouldCancel(connectionInfo: SessionData): Boolean
	}

}
