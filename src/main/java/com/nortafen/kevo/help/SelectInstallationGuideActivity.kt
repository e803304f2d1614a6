/*
 * Runs a two-step lock picker in one container and then opens an installation guide. The brand
 * fragment's result handler swaps in the model fragment, passing the brand result bundle on as
 * that fragment's arguments. The model fragment's handler reads the chosen hardware, asks the
 * injected InstallationGuide to open its guide and finishes the activity. The handlers are local
 * objects built in onCreate, so the chain is wired fresh each time the activity is created.
 */
package com.nortafen.kevo.help

import android.os.Bundle
import com.erahomesecurity.touchkey.R
import com.nortafen.kevo.activities.BaseActivity
import com.nortafen.kevo.fragments.ResultFragment.ResultHandler
import com.nortafen.kevo.locksetup.BrandSelectFragment
import com.nortafen.kevo.locksetup.lockmodelselect.HardwareSelection
import com.nortafen.kevo.locksetup.lockmodelselect.LockModelSelectFragment
import com.nortafen.kevo.util.InstallationGuide
import com.nortafen.kevo.views.PagerNavigator
import dagger.android.AndroidInjection
import javax.inject.Inject

class SelectInstallationGuideActivity : BaseActivity() {

    @Inject
    lateinit var installationGuide: InstallationGuide

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so installationGuide is set before any handler can
        // call it.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.content_frame)

        supportActionBar?.let {
            it.title = getString(R.string.install_a_device)
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeButtonEnabled(true)
        }

        val backToInstallHandler = object : ResultHandler {
            override fun handleSuccess(bundle: Bundle?, finisher: PagerNavigator?) {
                // When the bundle is null or lacks this key, hardwareSelection is null and
                // openGuide receives null.
                val hardwareSelection = bundle?.getParcelable<HardwareSelection>("com.nortafen.kevo.LOCK_SELECTION")

                installationGuide.openGuide(hardwareSelection)
                finish()
            }
        }

        val selectModelHandler = object : ResultHandler {
            override fun handleSuccess(bundle: Bundle?, finisher: PagerNavigator?) {
                val lockModelSelectFragment = LockModelSelectFragment().apply {
                    arguments = bundle
                    setResultHandler(backToInstallHandler)
                }
                // Replace keeps a single fragment in content_frame, and since neither transaction
                // is added to the back stack, Back never returns from the model step to the brand
                // step.
                supportFragmentManager.beginTransaction()
                        .replace(R.id.content_frame, lockModelSelectFragment)
                        .commit()
            }
        }

        val brandSelectFragment = BrandSelectFragment().apply {
            setResultHandler(selectModelHandler)
        }
        supportFragmentManager.beginTransaction()
                .replace(R.id.content_frame, brandSelectFragment)
                .commit()
    }

    /**
     * Back leaves the activity from either step, because no fragment transaction here is on the
     * back stack.
     */
    override fun onBackPressed() {
        super.onBackPressed()

        finish()
    }
}
