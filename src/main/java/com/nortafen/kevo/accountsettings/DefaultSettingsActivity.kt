package com.nortafen.kevo.accountsettings

import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import com.erahomesecurity.touchkey.R
import com.nortafen.kevo.R.id as Ids
import com.nortafen.kevo.activities.BaseActivity
import com.nortafen.kevo.lockstate.AccountSession
import com.nortafen.kevo.view.ConfigurableListItem
import com.nortafen.ui.extensions.start
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Simple settings view showing the account, the app version and the copyright notice.
 */
open class DefaultSettingsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)
        // The non-null assertion throws if the theme provides no action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        setContentView(R.layout.activity_settings)
        init()
    }

    internal fun init() {
        val account = AccountSession.getAccount(this)

        // With no account there is nothing to show, so the user is told and the screen closes, and
        // return skips the view lookups below.
        if (account == null) {
            Toast.makeText(this, R.string.unable_to_locate_account, Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        findViewById<ConfigurableListItem>(Ids.editMyAccount)!!.setSecondaryText(account.lockId)
        findViewById<ConfigurableListItem>(Ids.appVersion)!!
                .setSecondaryText("2.5.0.8137p")
        // Locale.US keeps the four-digit year in ASCII digits whatever the device locale is.
        val year = SimpleDateFormat("yyyy", Locale.US).format(Date())
        val copyright = findViewById<TextView>(Ids.copyright)!!
        copyright.text = getString(R.string.copyright_attribution, year)
        // Tapping the account row opens EditMyDetailActivity.
        findViewById<ConfigurableListItem>(Ids.editMyAccount)!!.setOnClickListener {
            start(EditMyDetailActivity::class)
        }
    }
}
