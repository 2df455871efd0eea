/*
 * Hosts a fingerprint prompt and reports the outcome to the activity that launched it. Callers
 * start it through the companion helper and read RESULT_OK or RESULT_CANCELED in onActivityResult.
 * It cancels at once when FingerprintHelper.isEnabled reports false, or later when the action view
 * is tapped. Listening runs only between onResume and onPause, and a successful match finishes
 * with RESULT_OK.
 */
package com.torrelio.ui.fingerprint

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.torrelio.ui.common.MelneLinActivity
import melnelin.FingerprintHelper
import melnelin.LocalizationManager
import melnelin.R

class FingerprintSetupActivity : MelneLinActivity() {

    companion object {

        fun startActivityForResult(source: Activity, requestCode: Int) {
            source.startActivityForResult(
                    Intent(source, FingerprintSetupActivity::class.java),
                    requestCode
            )
        }
    }

    private fun finishWithCancel() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    private fun finishWithSuccess() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun doNotRedirectToLogin(): Boolean {
        return true
    }

    override fun onCreateBeforeCheckInit(savedInstanceState: Bundle?): Boolean {
        val result = super.onCreateBeforeCheckInit(savedInstanceState)

        // Finishes before any layout is set, so no view is inflated on this path.
        if (!FingerprintHelper.isEnabled(this)) {
            finishWithCancel()
            return true
        }

        setContentView(R.layout.activity_fingerprint_setup)
        (findViewById(R.id.action) as View).setOnClickListener { finishWithCancel() }

        return result
    }

    override fun onCreateAfterInit(savedInstanceState: Bundle?) {
        super.onCreateAfterInit(savedInstanceState)
        setupActionBarWithIconBack(LocalizationManager.getInstance().getTextForResource(R.string.Sensor_fingerprint_title))
    }

    override fun onResume() {
        super.onResume()

        // This pairs with stop in onPause, so a paused screen never receives the match callback.
        FingerprintHelper.listen(this, true) { finishWithSuccess() }
    }

    override fun onPause() {
        super.onPause()

        FingerprintHelper.stop(this)
    }
}
