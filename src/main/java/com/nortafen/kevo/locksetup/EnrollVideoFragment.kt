/*
 * Adds an installation-instructions button to the scanning video screen. After injection, the
 * button is either hidden when the guide is unavailable or set to open the guide for the current
 * selection. This setup only runs when the layout contains the instructions text.
 */
package com.nortafen.kevo.locksetup

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.nortafen.kevo.R
import com.nortafen.kevo.fragments.ScanningVideoFragment
import com.nortafen.kevo.util.InstallationGuide
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

class EnrollVideoFragment : ScanningVideoFragment() {

    @Inject
    lateinit var installationGuide: InstallationGuide

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Injection comes first so installationGuide is set before the button setup below can
        // reference it.
        AndroidSupportInjection.inject(this)
        super.onViewCreated(view, savedInstanceState)
        setupInstallationInstructionsButton()
    }

    private fun setupInstallationInstructionsButton() {
        // Without a view there is nothing to set up
        val root = view ?: return
        // Layouts without the instructions text are left alone; when the text is present the
        // button is expected too, and the !! throws if it is absent.
        if (root.findViewById<TextView>(R.id.installInstructions) != null) {
            if (!BaseLockSetupActivity.isInstallationGuideAvailable()) {
                root.findViewById<Button>(R.id.viewInstallationVideoButton)!!.visibility = View.GONE
            } else {
                root.findViewById<Button>(R.id.viewInstallationVideoButton)!!.setOnClickListener {
                    // selection is read when the button is clicked, not when the listener is
                    // attached.
                    installationGuide.openGuide(selection)
                }
            }
        }
    }
}
