/*
 * Lets the user choose a microloan duration and amount on two seek bars, shows the resulting total
 * and last repayment date, and hands the choice to the loan-creation screen. The companion's
 * startActivity passes the MicroloanInfo in, creation reads its terms and sizes both bars, and
 * stored settings then place the bars at their starting positions. Every progress change rewrites
 * the shared durationValue and amountValue and redraws the totals; those two fields are also what
 * instance state saves and what proceedMicroloan sends on. Unregistered users go through a
 * registration dialog and the login screen first, and only a successful result continues.
 */
package com.torrelio.ui.microloan

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import com.torrelio.GlobalSettings
import com.torrelio.MelneLinApplication
import com.torrelio.data.model.MicroloanInfo
import com.torrelio.gcm.PushActivityType
import com.torrelio.gcm.PushControllerActivity
import com.torrelio.ui.common.MelneLinSlidingActivity
import com.torrelio.ui.login.LoginActivity
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.concurrent.TimeUnit
import kotlin.LazyThreadSafetyMode
import org.json.JSONObject
import melnelin.ColorStyle
import melnelin.DialogUtils
import melnelin.PushIntentFactory
import melnelin.R
import melnelin.ResourceUtils
import melnelin.MelnelinSettings
import melnelin.ViewUtils
import melnelin.applyStyle
import melnelin.extraKey
import melnelin.formatDate
import melnelin.formatMoney
import melnelin.openUrl

class MicroloanInitActivity : MelneLinSlidingActivity(), SeekBar.OnSeekBarChangeListener {

    /**
     * Resolved on first access, which must come after setContentView so findViewById can find the
     * view; the style is applied once, at that point.
     */
    private val durationBar by lazy(LazyThreadSafetyMode.NONE) { findViewById<SeekBar>(R.id.duration_bar).also { it.applyStyle(ColorStyle.DEFAULT) } }
    private val durationView by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.duration_value) }
    private val amountBar by lazy(LazyThreadSafetyMode.NONE) { findViewById<SeekBar>(R.id.amount_bar).also { it.applyStyle(ColorStyle.DEFAULT) } }
    private val amountView by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.amount_value) }
    private val totalView by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.total_value) }
    private val termsContainer by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.terms_container) }
    private val termsAction by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.terms_action) }
    private val lastDateView by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.last_date_value) }

    /**
     * Assigned in onCreateBeforeCheckInit before any listener is attached, because
     * onProgressChanged reads it on every change.
     */
    private lateinit var microloanTerms: MicroloanInfo.Terms
    private var durationValue: Int = 0
    private var amountValue: BigDecimal = BigDecimal.ZERO

    override fun onCreateBeforeCheckInit(savedInstanceState: Bundle?): Boolean {
        val create = super.onCreateBeforeCheckInit(savedInstanceState)
        setContentView(R.layout.activity_microloan_init)
        setSubTitle(R.string.microloan_action_bar_title)

        // Without the terms nothing can be computed, so the screen closes and returns before the
        // bars are set up.
        val microloanInfo = intent.getParcelableExtra<MicroloanInfo>(MICROLOAN_INFO) ?: run {
            finish()
            return true
        }

        microloanTerms = microloanInfo.terms
        durationBar.apply {
            setOnSeekBarChangeListener(this@MicroloanInitActivity)
            // Progress runs from 0 to the step count, and onProgressChanged maps each position to
            // min + step × progress.
            max = microloanTerms.durationStepCount
        }
        amountBar.apply {
            setOnSeekBarChangeListener(this@MicroloanInitActivity)
            max = microloanTerms.amountStepCount
        }

        findViewById<View>(R.id.action)?.setOnClickListener(onClickListener)
        findViewById<View>(R.id.link_conditions)?.setOnClickListener(onClickListener)
        findViewById<View>(R.id.link_payment_methods)?.setOnClickListener(onClickListener)
        termsAction.setOnClickListener(onClickListener)

        return create
    }

    override fun onCreateAfterInit(savedInstanceState: Bundle?) {
        super.onCreateAfterInit(savedInstanceState)
        try {
            val settingsJson = MelnelinSettings.getInstance().microloanSettings
            val jsonObject = JSONObject(settingsJson)
            // The settings hold fractions of the bar length, and toInt truncates: with max 10 and
            // dayPercent 0.55, progress becomes 5.
            durationBar.progress = (durationBar.max * jsonObject.getDouble("dayPercent")).toInt()
            amountBar.progress = (amountBar.max * jsonObject.getDouble("amountPercent")).toInt()
        } catch (ignore: Exception) {
            // missing or malformed settings leave the seek bars where they are
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Setting progress can fire onProgressChanged; the saved values are then written back
        // explicitly so the fields match what was stored.
        durationBar.progress = savedInstanceState.getInt(DURATION_PROGRESS)
        amountBar.progress = savedInstanceState.getInt(AMOUNT_PROGRESS)
        durationValue = savedInstanceState.getInt(DURATION_VALUE)
        // Relies on onSaveInstanceState having stored the amount under this key.
        amountValue = savedInstanceState.getSerializable(AMOUNT_VALUE) as BigDecimal
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(DURATION_PROGRESS, durationBar.progress)
        outState.putInt(AMOUNT_PROGRESS, amountBar.progress)
        outState.putInt(DURATION_VALUE, durationValue)
        outState.putSerializable(AMOUNT_VALUE, amountValue)
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        val terms = microloanTerms

        when (seekBar.id) {
            durationBar.id -> {
                val (minDuration, _, durationStep) = terms.durationTerms
                // With a minimum of 7 days, a step of 1 and progress 5, the duration is 12 days.
                durationValue = minDuration + durationStep * progress
                durationView.text = ResourceUtils.getQuantityString(R.plurals.daysCount, durationValue);
            }
            amountBar.id -> {
                val (minAmount, _, amountStep) = terms.amountTerms
                // With a minimum of 1000, a step of 500 and progress 3, the amount is 2500; scale
                // 0 with UP turns any fraction into the next whole unit, so 2500.2 becomes 2501.
                amountValue = (minAmount + amountStep * progress.toBigDecimal()).setScale(0, RoundingMode.UP)
                amountView.text = amountValue.formatMoney(false, withSpace = true)
            }
        }

        // interest for the whole term, the percentage being charged per day
        val rate = amountValue * durationValue.toBigDecimal() * terms.percentage / BigDecimal.valueOf(100)
        // With amount 2500, 12 days and percentage 1, rate is 300; a commissionRate of 0.01 adds
        // 25 and a fixed commission of 50 gives a total of 2875. Kotlin's BigDecimal division
        // keeps the dividend's scale and rounds half-even.
        val comm = amountValue * terms.commissionRate
        val total = (amountValue + terms.commission + rate + comm).setScale(0, RoundingMode.UP)
        totalView.text = total.formatMoney(false, withSpace = true)
        // The last date is the current time plus the chosen number of days, so it moves as the
        // duration bar moves.
        lastDateView.text = formatDate(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(durationValue.toLong()))
    }

    /**
     * Both tracking callbacks are required by the listener interface and do nothing here.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    override fun onStopTrackingTouch(seekBar: SeekBar?) {}

    /**
     * Only the registration suggestion opens the login screen, and it does so for a result; every
     * other dialog goes to the superclass.
     */
    override fun onYesClicked(dialogId: Int, stringValue: String?, additionalInfo: Bundle?) {
        if (dialogId == DIALOG_ID_REG) {
            startActivityForResult(LoginActivity.getStartIntent(this, true), REQ_REG)
        } else {
            super.onYesClicked(dialogId, stringValue, additionalInfo)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed login leaves the user on this screen with the selection kept.
        if (requestCode == REQ_REG && resultCode == Activity.RESULT_OK) {
            proceedMicroloan()
        }
    }

    /**
     * Sends the current duration and amount, together with a flag saying the screen was opened
     * from inside the app.
     */
    private fun proceedMicroloan() {
        val intent = PushIntentFactory.createIntent(this, PushActivityType.MICROLOAN_CREATE).apply {
            putExtra(DURATION_VALUE, durationValue);
            putExtra(AMOUNT_VALUE, amountValue);
            putExtra(PushControllerActivity.OPENED_FROM_APP, true);
        }
        startActivity(intent)
    }

    companion object {
        /**
         * These two keys name the extras of the outgoing intent and are also reused as keys for
         * the saved instance state.
         */
        val DURATION_VALUE by extraKey()
        val AMOUNT_VALUE by extraKey()
        private val DURATION_PROGRESS by extraKey()
        private val AMOUNT_PROGRESS by extraKey()
        private val MICROLOAN_INFO by extraKey()

        private const val DIALOG_ID_REG = 1057
        private const val REQ_REG = 1054

        /**
         * Entry point; the terms must travel as the MICROLOAN_INFO extra, or the new screen closes
         * itself right away.
         */
        fun startActivity(source: Activity, microloan: MicroloanInfo) {
            val intent = Intent(source, MicroloanInitActivity::class.java).apply {
                putExtra(MICROLOAN_INFO, microloan);
            }
            source.startActivity(intent)
        }
    }

    /**
     * One listener serves the action button, both links and the terms toggle, and picks the branch
     * by view id.
     */
    private val onClickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.action -> {
                val authenticationCredentials = MelneLinApplication.getPreferencesManager().authenticationCredentials
                // Registered users proceed at once, while others are first offered registration
                // through the DIALOG_ID_REG dialog.
                if (authenticationCredentials.isRegistered) {
                    proceedMicroloan()
                } else {
                    DialogUtils.showUnregisteredUserSuggestion(this, DIALOG_ID_REG, null)
                }
            }
            R.id.link_conditions -> openUrl(GlobalSettings.MICROLOAN_CONDITIONS_URL)
            R.id.link_payment_methods -> openUrl(GlobalSettings.MICROLOAN_PAYMENT_METHODS_URL)
            R.id.terms_action -> {
                // The current visibility decides the direction, and the arrow is changed to point
                // the way the next tap will move the terms.
                if (termsContainer.visibility == View.VISIBLE) {
                    ViewUtils.collapse(termsContainer)
                    termsAction.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0)
                } else {
                    ViewUtils.expand(termsContainer)
                    termsAction.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0)
                }
            }
        }
    }
}
