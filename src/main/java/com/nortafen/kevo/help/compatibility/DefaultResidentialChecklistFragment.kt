/*
 * Shows four checklist rows bound with ButterKnife and maps them to three feature presenters.
 * Touch to open and in-home each get their own presenter, while setup and update share one. The
 * rows are bound in onCreateView and released in onDestroyView, so presenters can only be built
 * while the view exists. A button on the screen opens a fixed dialog listing lock features.
 */
package com.nortafen.kevo.help.compatibility

import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder
import com.erahomesecurity.touchkey.R
import com.nortafen.presentation.compatibility.CompatibilityChecklistItem
import com.nortafen.presentation.compatibility.FeaturePresenter
import com.nortafen.sdk.support.bluetooth.model.BluetoothFeature

class DefaultResidentialChecklistFragment : AbstractResidentialChecklistFragment() {

    @BindView(R.id.touch_to_open_check)
    lateinit var ttoCheck: CompatibilityChecklistItem

    @BindView(R.id.setup_check)
    lateinit var lockSetupCheck: CompatibilityChecklistItem

    @BindView(R.id.update_check)
    lateinit var lockUpdateCheck: CompatibilityChecklistItem

    @BindView(R.id.in_home_check)
    lateinit var lockInHomeCheck: CompatibilityChecklistItem

    private lateinit var unbinder: Unbinder

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The cast to a non-null View throws if the superclass returns no view.
        val view = super.onCreateView(inflater, container, savedInstanceState) as View
        // The lateinit rows are only assigned by this bind call, so reading them before
        // onCreateView throws.
        unbinder = ButterKnife.bind(this, view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // unbinder is set only in onCreateView, so this relies on onCreateView having run for this
        // view.
        unbinder.unbind()
    }

    @OnClick(R.id.defaultFeatures)
    fun onClick(v: View) {

        // The OK button has no listener, so pressing it only closes the dialog.
        AlertDialog.Builder(v.context)
                .setPositiveButton(android.R.string.ok, null)
                .setView(R.layout.lock_features)
                .setTitle("Lock Features")
                .create()
                .show()
    }

    override fun getResidentialPresenters(canAdvertise: Boolean, hasAdvertiseLimitation: Boolean?, hasScanningLimitation: Boolean?, hasDurationLimitation: Boolean?): List<FeaturePresenter> {
        // context!! throws if the fragment is not attached. Touch to open pairs peripheral support
        // with the advertise limitation.
        val ttoPresenter = FeaturePresenter(FeaturePresenter.FeatureView(context!!,
                ttoCheck),
                BluetoothFeature(canAdvertise,
                        hasAdvertiseLimitation))

        // In-home passes null for peripheral support and depends only on the scanning limitation.
        val lockInHomePresenter = FeaturePresenter(FeaturePresenter.FeatureView(context!!,
                lockInHomeCheck),
                BluetoothFeature(null, hasScanningLimitation))

        // One presenter drives both the setup and update rows, using peripheral support together
        // with the scanning and duration limitations.
        val lockSetupPresenter = FeaturePresenter(FeaturePresenter.FeatureView(context!!,
                lockSetupCheck, lockUpdateCheck),
                BluetoothFeature(canAdvertise,
                        hasScanningLimitation, hasDurationLimitation))
        // List order is touch to open, in-home, then setup, which differs from the order of the
        // bound fields.
        return listOf(ttoPresenter, lockInHomePresenter, lockSetupPresenter)
    }
}
