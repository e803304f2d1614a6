package com.nortafen.kevo.locksetup

import com.nortafen.sdk.residential.hardware.EnrollInteractionMode
import com.nortafen.sdk.residential.hardware.HardwareManager
import com.nortafen.sdk.residential.key.Key2
import com.nortafen.sdk.support.logging.Logger
import com.nortafen.sdk.support.lockdata.LockRepository2
import java.util.UUID

/**
 * Hears how the enrollment of one lock ends and ends the setup screen to match: a created lock
 * moves the setup on, any failure shows its dialog. Each ending also stops the enrollment session.
 * The callbacks arrive on background threads; the setup screen switches to its own.
 */
internal class EnrollListener(
        private val activity: BaseLockSetupActivity,
        private val lockManager: LockRepository2,
        private val hardwareService: HardwareManager
) : EnrollInteractionMode.Listener {

    override fun onReady() {
        Logger.info("enroll: ready")
    }

    override fun onLockFound(lockId: UUID) {
        Logger.info("enroll: lock found $lockId")
    }

    /**
     * Marks the setup as enrolling, so failure broadcasts after this point are acted on.
     */
    override fun onInteractionStart() {
        activity.onEnrollBegin()
    }

    override fun onInteractionFinish(result: Key2) {
        // Every ending stops the session before the screen is told, so the session never outlives
        // the outcome.
        hardwareService.stop()
        activity.onSetupFinished()
    }

    /**
     * A null clientId counts as an unknown lock and leads to the eKey dialog.
     */
    override fun onLockAlreadyEnrolled(clientId: UUID?) {
        hardwareService.stop()
        // A lock this user already has is only reported; a lock of someone else needs an eKey
        // from its owner.
        val known = clientId != null && lockManager.findLockById(clientId) != null
        // The lookup runs here on the callback thread. Only the choice of dialog is handed to the
        // UI thread.
        activity.onSetupFailed { provider ->
            if (known) provider.getAlreadyEnrolledDialog(activity) else provider.getAcceptEkeyDialog(activity)
        }
    }

    override fun onRpuEnrollmentFailure() {
        hardwareService.stop()
        activity.onSetupFailed { it.getPairingRPUFailureDialog(activity) }
    }

    /**
     * These three errors all end with the generic failure dialog.
     */
    override fun onNotAuthorizedInteractionError() {
        onFailure()
    }

    override fun onInteractionError() {
        onFailure()
    }

    override fun onNetworkError() {
        onFailure()
    }

    /**
     * Stops the session and shows the generic failure dialog.
     */
    private fun onFailure() {
        hardwareService.stop()
        activity.onSetupFailed { it.getSetupFailureDialog(activity) }
    }
}
