/*
 * Builds the help screen and gives each of its four entries a click action: three open a web view
 * at an address taken from a string resource, and one opens the open-source licenses menu
 * activity.
 */
package com.nortafen.kevo.help

import android.os.Bundle
import com.erahomesecurity.touchkey.R
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.nortafen.kevo.activities.BaseActivity
import com.nortafen.ui.extensions.start
import com.nortafen.ui.extensions.startWebViewActivity
import kotlinx.android.synthetic.main.help_section.*

open class DefaultHelpActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.help_section)

        // The home button is enabled only, not the up indicator, and this class adds no handling
        // of its own for a home press.
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.title = getString(R.string.help)

        legalCenter.setOnClickListener {
            startWebViewActivity(getString(R.string.legal_center_url))
        }
        supportCenter.setOnClickListener {
            startWebViewActivity(getString(R.string.support_center_url))
        }
        // The licenses screen is opened as a separate activity rather than in a web view like the
        // other three entries.
        openSourceLicenses.setOnClickListener {
            start(OssLicensesMenuActivity::class)
        }
        userGuides.setOnClickListener {
            startWebViewActivity(getString(R.string.user_guide_url))
        }
    }
}
