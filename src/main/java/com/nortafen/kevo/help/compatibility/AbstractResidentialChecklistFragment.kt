/*
 * Builds the residential feature list for the compatibility checklist. The final
 * getFeaturePresenters gathers three limitation flags from stored device info and whether
 * Bluetooth peripheral mode is available, then passes them to the subclass's
 * getResidentialPresenters. The remaining overrides fix the layout, how the checklist presenter is
 * built and how the app is launched once the checklist is done.
 */
package com.nortafen.kevo.help.compatibility

import android.net.Uri
import com.erahomesecurity.touchkey.R
import com.nortafen.kevo.lockstate.AccountSession
import com.nortafen.kevo.lockstate.ResidentialSharedPrefsBleDevice
import com.nortafen.presentation.compatibility.CompatibilityChecklistFragment
import com.nortafen.presentation.compatibility.CompatibilityChecklistPresenter
import com.nortafen.presentation.compatibility.FeaturePresenter
import com.nortafen.sdk.hardware.bluetooth.BluetoothCapability
import com.nortafen.sdk.hardware.bluetooth.BluetoothManagerBleDevice
import com.nortafen.sdk.support.lockdata.DeviceInfoStore
import com.nortafen.sdk.support.lockdata.PreferenceStore
import com.nortafen.support.apiandroidclient.model.DeviceInfo

abstract class AbstractResidentialChecklistFragment : CompatibilityChecklistFragment() {

    final override fun getFeaturePresenters(): List<FeaturePresenter> {
        // The stored device info may be missing, in which case every limitation flag below is
        // null.
        val deviceInfo: DeviceInfo? = getDeviceInfo()

        // With the safe call, each flag is null rather than false when there is no device info, so
        // subclasses get three possible states per flag.
        val hasAdvertiseLimitation = deviceInfo?.hasLimitationWithType(1)
        val hasScanningLimitation = deviceInfo?.hasLimitationWithType(2)
        val hasDurationLimitation = deviceInfo?.hasLimitationWithType(6)

        return getResidentialPresenters(canAdvertise(),
                hasAdvertiseLimitation,
                hasScanningLimitation,
                hasDurationLimitation)
    }

    /**
     * All three parameters are ignored, and the launch intent is always built with the same fixed
     * false and true flags.
     */
    override fun startApp(route: Uri?, compatibilityWarningsEnabled: Boolean, hasMarketingScreens: Boolean) {
        startActivity(AccountSession.createLaunchIntent(activity, route, false, true))
    }

    abstract fun getResidentialPresenters(canAdvertise: Boolean, hasAdvertiseLimitation: Boolean?, hasScanningLimitation: Boolean?, hasDurationLimitation: Boolean?): List<FeaturePresenter>

    private fun canAdvertise(): Boolean {
        val context = requireActivity()
        // blockingGet holds the calling thread until the Single emits; any capability other than
        // AVAILABLE yields false.
        return ResidentialSharedPrefsBleDevice(context, BluetoothManagerBleDevice(context)).supportsPeripheralMode.blockingGet() == BluetoothCapability.AVAILABLE
    }

    private fun getDeviceInfo(): DeviceInfo? {
        return DeviceInfoStore(PreferenceStore(activity)).load()
    }

    override fun getCompatibilityChecklistPresenter(uri: Uri?, showContinueButton: Boolean, presenters: List<FeaturePresenter>): CompatibilityChecklistPresenter {
        // The third constructor argument is always true here, whatever the caller passes.
        return CompatibilityChecklistPresenter(uri, showContinueButton, true, this, presenters)
    }

    override fun getLayout(): Int {
        return R.layout.fragment_compatibility
    }
}
