/*
 * Shows the user's microloan status. On start, on pull-to-refresh, after a successful web form and
 * on a PAYPS_REQUEST_CONSIDERED push, it sends a microloan check request. When that request
 * succeeds, it reads the stored microloan info and then does one of four things: forwards to the
 * init screen, forwards to the web form, draws the loan card, or shows an error and closes. The
 * isDataSetup flag is set only in updateUi. It decides whether reloads keep the content visible or
 * show the spinner, and whether the info menu item is added.
 */
package com.torrelio.ui.microloan

import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import com.torrelio.MelneLinApplication
import com.torrelio.data.request.RequestType
import com.torrelio.gcm.PushActivityType
import com.torrelio.ui.common.MelneLinActivity.ActivityRequestListener
import com.torrelio.ui.common.MelneLinSlidingActivity
import java.math.BigDecimal
import java.util.concurrent.TimeUnit
import kotlin.LazyThreadSafetyMode
import okhttp3.FormBody
import melnelin.Colors
import melnelin.DateFormats
import melnelin.DialogListener
import melnelin.DialogUtils
import melnelin.EventTracker
import melnelin.ExtraKeys
import melnelin.Localizer
import melnelin.OperationResult
import melnelin.PaymentNavigator
import melnelin.PluralUtils
import melnelin.PushData
import melnelin.R
import melnelin.Request
import melnelin.RequestFactory
import melnelin.ScreenTracker
import melnelin.ServiceReference
import melnelin.ToastUtils
import melnelin.MelnelinSettings
import melnelin.UrlBuilder
import melnelin.ViewUtils

/**
 * Activity, на которой отображается микрозайм
 */
class MicroloanActivity : MelneLinSlidingActivity(), MenuItem.OnMenuItemClickListener {
    /**
     * A single listener instance handles every check request. Its callbacks either call updateUi
     * or restore the spinner and content visibility after an error.
     */
    private val checkRequestListener = CheckRequestListener()

    /**
     * Views are looked up on first use without locking. This works because they are only touched
     * on the UI thread after setContentView has run in onCreateBeforeCheckInit.
     */
    private val mainScroll by lazy(LazyThreadSafetyMode.NONE) { findViewById<ScrollView>(R.id.scrollView) }
    private val contentContainer by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.content_container) }
    private val progress by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.progress) }
    private val startAmountView by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.start_amount) }
    private val startDateView by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.start_date) }
    private val endAmountView by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.end_amount) }
    private val endDateView by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.end_date) }
    private val numberValueView by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.number_value) }
    private val numberTextView by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.number_text) }
    private val currentDateView by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.current_date) }
    private val currentDescriptionView by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.current_description) }
    private val currentProgressView by lazy(LazyThreadSafetyMode.NONE) { findViewById<ProgressBar>(R.id.current_progress) }
    /**
     * This is the progress layer of the bar's LayerDrawable, tinted in updateUi. The cast throws
     * if the bar's drawable is not a LayerDrawable.
     */
    private val currentProgressDrawable by lazy(LazyThreadSafetyMode.NONE) {
        (currentProgressView.getProgressDrawable() as LayerDrawable).findDrawableByLayerId(android.R.id.progress)
    }
    private val currentDurationView by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.current_duration) }
    private val descriptionView by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.description) }

    /**
     * True only while a loan card is drawn. Redirects and the error dialog reset it to false.
     */
    private var isDataSetup = false

    /**
     * The layout must be set here, before any of the lazy view lookups run. The superclass result
     * is passed through unchanged.
     */
    override fun onCreateBeforeCheckInit(savedInstanceState: Bundle?): Boolean {
        val result = super.onCreateBeforeCheckInit(savedInstanceState)
        EventTracker.instance.trackEvent("Займы")
        ScreenTracker.instance.trackScreen("[Экраны] Микрозайм")
        setContentView(R.layout.activity_microloan)
        setActionBarTitle(R.string.microloan_action_bar_title)
        return result
    }

    /**
     * The stored action value chooses what the button does. A value that parses as a Long, such as
     * "12345", opens payment ServiceReference(12345, 0). Any other non-blank text is opened as a
     * URL. A null or blank value hides the button.
     */
    override fun onCreateAfterInit(savedInstanceState: Bundle?) {
        super.onCreateAfterInit(savedInstanceState)
        // The request only starts here. Its result arrives later through checkRequestListener.
        sendRequest()
        val actionView = findViewById<TextView>(R.id.action)
        val userInfo = MelnelinSettings.getInstance()
        val value = userInfo.getMicroloanAction()
        if (value.isNullOrBlank()) {
            actionView.setVisibility(View.GONE)
        } else {
            try {
                val operationId = value.toLong()
                actionView.setText(
                    Localizer.getInstance().getString("Microloan_ButtonText_2", R.string.microloan_action_2)
                )
                actionView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        PaymentNavigator.openPayment(this@MicroloanActivity, ServiceReference(operationId, 0L))
                    }
                })
            } catch (e: NumberFormatException) {
                actionView.setText(
                    Localizer.getInstance().getString("Microloan_ButtonText_1", R.string.microloan_action_1)
                )
                actionView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        ToastUtils.openUrl(this@MicroloanActivity, value)
                    }
                })
            }
        }
    }

    /**
     * Pull-to-refresh is allowed only when the scroll view is already at the top.
     */
    override fun isReadyForPull(): Boolean {
        return !ViewUtils.canScrollUp(mainScroll)
    }

    override fun onRefreshPressedSecondPart() {
        super.onRefreshPressedSecondPart()
        sendRequest()
    }

    private fun sendRequest() {
        // On the first load the content is hidden and the spinner is shown. After a loan has been
        // drawn, the card stays visible during the reload and the spinner stays hidden.
        contentContainer.setVisibility(if (isDataSetup) View.VISIBLE else View.INVISIBLE)
        progress.setVisibility(if (isDataSetup) View.GONE else View.VISIBLE)
        executeRequest(RequestFactory.microloanCheck(), checkRequestListener, false)
    }

    /**
     * Branch order matters. canApply is checked before a pending form, and a pending form is
     * checked before a loan. So a user who can apply never sees the loan card.
     */
    private fun updateUi() {
        val acceptPendingRequestActivity = MelneLinApplication.getUserInfoManager()
        val microloanInfo = acceptPendingRequestActivity.getMicroloanInfo()
        if (microloanInfo.canApply()) {
            // The value is 0 when the screen was opened without the companion startActivity, so
            // the pending branch needs a duration passed by the caller.
            val pendingDuration = getIntent().getIntExtra(DURATION_VALUE, 0)
            if (pendingDuration != 0 && microloanInfo.hasPendingForm()) {
                // startActivity always puts the amount next to a non-zero duration. If the extra
                // were missing, this cast would throw.
                val pendingLoanAmount = getIntent().getSerializableExtra(AMOUNT_VALUE) as BigDecimal
                // The content stays hidden while the web form is open. Its outcome comes back
                // through onActivityResult with REQ_WEB.
                isDataSetup = false
                MicroloanWebFormActivity.startForResult(
                    this,
                    REQ_WEB, microloanInfo.getUrl(), microloanInfo.getKey(),
                    pendingDuration, pendingLoanAmount
                )
            } else {
                MicroloanInitActivity.startActivity(this, microloanInfo)
                // Finishing here means Back from the init screen does not return to this screen.
                finish()
            }
        } else if (microloanInfo.hasPendingForm()) {
            isDataSetup = false
            MicroloanWebFormActivity.startForResult(
                this,
                REQ_WEB, microloanInfo.getUrl(), microloanInfo.getKey()
            )
        } else if (microloanInfo.getLoan() != null) {
            // The loan card is drawn only in this branch. It is the only path that sets
            // isDataSetup to true.
            val info = microloanInfo.getLoan()
            val now = System.currentTimeMillis()
            isDataSetup = true
            startAmountView.setText(ToastUtils.formatAmount(info.getAmount(), false, false, false, true))
            startDateView.setText(Localizer.getInstance().getString("Microloan_date1", R.string.microloan_date_1) + " " + DateFormats.formatDate(info.getStartDate()))
            endAmountView.setText(ToastUtils.formatAmount(info.getAmountToRepay(), false, false, false, true))
            numberValueView.text = info.getNumber()
            numberTextView.setText(Localizer.getInstance()
                .getString("Microloan_Number", R.string.microloan_number_text))
            // Whole days since the start, rounded down. For example, 36 hours after the start
            // gives 1.
            val currentDuration = TimeUnit.MILLISECONDS.toDays(now - info.getStartDate()).toInt()
            val durationText = PluralUtils.quantityString(R.plurals.daysCount, currentDuration)
            currentDurationView.text = PluralUtils.formatQuantityString(R.plurals.passed, currentDuration, durationText)
            val duration = TimeUnit.MILLISECONDS.toDays(info.getEndDate() - info.getStartDate()).toInt()
            currentProgressView.setMax(duration)
            // When the loan lasts one day or less, the progress equals the max, so the bar is full
            // (1 of 1) or empty (0 of 0) from the start.
            currentProgressView.setProgress(if (duration > 1) currentDuration else duration)
            var expired = now > info.getEndDate()
            // Whole days between now and the end date, truncated toward zero. The value is
            // negative once the end date has passed.
            var dueDays = TimeUnit.MILLISECONDS.toDays(info.getEndDate() - now).toInt()
            // Less than a full day remains and the end date is still ahead, so the card shows
            // "today" instead of a day count.
            if (dueDays == 0 && !expired) {
                val today = getString(R.string.today)
                currentDateView.text = today.capitalize()
                currentDescriptionView.setText(
                    Localizer.getInstance().getString("Microloan_date3_Today", R.string.microloan_date_3_today)
                )
            } else {
                // The count is rounded outward. For 2.5 days left, toDays gives 2, which becomes
                // 3. Past the end by 1.5 days, toDays gives -1, which becomes -2 and is shown as
                // 2. Past the end by a few hours, 0 becomes -1 and is shown as 1.
                if (expired) {
                    dueDays--
                    currentDescriptionView.setText(
                        Localizer.getInstance().getString("Microloan_date3_Expired", R.string.microloan_date_3_expired)
                    )
                } else {
                    dueDays++
                    currentDescriptionView.setText(
                        Localizer.getInstance().getString("Microloan_date3", R.string.microloan_date_3)
                    )
                }
                currentDateView.text = PluralUtils.quantityString(R.plurals.daysCount, ToastUtils.abs(dueDays))
            }
            // Both branches set every colour and text. A refresh after the loan moves between
            // states therefore leaves no stale alert styling on the reused views.
            if (expired) {
                endAmountView.setTextColor(Colors.alert)
                endDateView.setText(
                    Localizer.getInstance().getString("Microloan_date2_Expired", R.string.microloan_date_2_expired)
                )
                endDateView.setTextColor(Colors.alert)
                currentDateView.setTextColor(Colors.alert)
                currentDescriptionView.setTextColor(Colors.alert)
                currentProgressDrawable.setColorFilter(Colors.alert, PorterDuff.Mode.SRC_OVER)
                currentDurationView.setTextColor(Colors.alert)
                descriptionView.setText(
                    Localizer.getInstance().getString("Microloan_info_Expired", R.string.microloan_info_expired)
                )
            } else {
                endAmountView.setTextColor(Colors.textPrimary)
                endDateView.setText(Localizer.getInstance().getString("Microloan_date2", R.string.microloan_date_2) + " " + DateFormats.formatDate(info.getEndDate()))
                endDateView.setTextColor(Colors.textSecondary)
                currentDateView.setTextColor(Colors.textPrimary)
                currentDescriptionView.setTextColor(Colors.textSecondary)
                currentProgressDrawable.setColorFilter(Colors.accent, PorterDuff.Mode.SRC_OVER)
                currentDurationView.setTextColor(Colors.textSecondary)
                descriptionView.setText(
                    Localizer.getInstance().getString("Microloan_info", R.string.microloan_info)
                )
            }
        } else {
            // There is no loan, no pending form, and applying is not possible. The screen closes
            // once the message is dismissed.
            isDataSetup = false
            DialogUtils.showMessage(this, R.string.processing_bad_request, object : DialogListener {
                override fun onClose() {
                    finish()
                }
            }, false)
        }
        // This runs after every branch. The spinner is hidden even when the screen has redirected
        // or is about to close.
        contentContainer.setVisibility(if (isDataSetup) View.VISIBLE else View.INVISIBLE)
        progress.visibility = View.GONE
        // Rebuilding the menu makes the info item follow the new isDataSetup value.
        invalidateOptionsMenu()
    }

    /**
     * The info item is added only while a loan card is shown. The method always returns true, so
     * the menu is displayed.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        if (isDataSetup) {
            val item = menu.add(0, R.id.microloan_info_menu, 0, R.string.microloan_menu_hint)
            item.setIcon(R.drawable.menu_item_inform)
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            item.setOnMenuItemClickListener(this)
        }
        return true
    }

    /**
     * Opens the info URL with the microloan key added as the "key" form field. The click is
     * consumed even when the info is hidden and nothing opens.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (item.itemId == R.id.microloan_info_menu) {
            val acceptPendingRequestActivity = MelneLinApplication.getUserInfoManager()
            val microloanInfo = acceptPendingRequestActivity.getMicroloanInfo()
            if (!microloanInfo.isInfoHidden()) {
                val formBuilder = FormBody.Builder()
                formBuilder.add("key", microloanInfo.getKey())
                val meta = MelnelinSettings.getInstance()
                val url = UrlBuilder.build(meta.getMicroloanInfoUrl(), formBuilder)
                ToastUtils.openUrl(this, url)
            }
            return true
        }
        return false
    }

    /**
     * Обработчик результата, который пришел с [MicroloanWebFormActivity]
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes are left to the superclass.
        if (requestCode == REQ_WEB) {
            if (resultCode == Activity.RESULT_OK) {
                // Если выполнилось без ошибок, то перегружаем данные по микрозайму
                sendRequest()
            } else {
                // Если ошибка при выполнении, то закрываем активити
                finish()
            }
        }
    }

    /**
     * The push may arrive off the UI thread. sendRequest touches views, so it is posted to the UI
     * thread. Returning true marks the push as handled here, and any other type goes to the
     * superclass.
     */
    override fun onGcmPushReceive(pushData: PushData, isPaused: Boolean): Boolean {
        if (pushData.getActivityType() == PushActivityType.PAYPS_REQUEST_CONSIDERED) {
            ViewUtils.runOnUiThread(object : Runnable {
                override fun run() {
                    sendRequest()
                }
            })
            return true
        } else {
            return super.onGcmPushReceive(pushData, isPaused)
        }
    }

    override fun getPushActivityTypeForLeftMenuAction(): PushActivityType {
        return PushActivityType.PAYPS_REQUEST_CONSIDERED
    }

    /**
     * This listener is bound to RequestType.MicroloanCheck, the type built by
     * RequestFactory.microloanCheck in sendRequest.
     */
    private inner class CheckRequestListener : ActivityRequestListener(RequestType.MicroloanCheck) {
        override fun onSuccess(request: Request, resultData: Bundle) {
            // The result may be null. isSuccess decides, and any failure is handed to the shared
            // operation-error handling with the request type.
            val operationResult: OperationResult? =
                resultData.getParcelable("com.torrelio.data.extras.operationResult")
            if (isSuccess(operationResult)) {
                updateUi()
            } else {
                onOperationResultError(request.getType(), operationResult)
            }
        }

        /**
         * After an error, the content stays visible only if a loan had already been drawn. A
         * failure on the first load therefore leaves an empty screen with no spinner.
         */
        override fun onAnyError() {
            super.onAnyError()
            contentContainer.setVisibility(if (isDataSetup) View.VISIBLE else View.INVISIBLE)
            progress.visibility = View.GONE
        }
    }

    companion object {
        /**
         * The keys come from the ExtraKeys delegate. They are private, so only startActivity
         * writes these extras and only updateUi reads them.
         */
        private val DURATION_VALUE: String by ExtraKeys.extraKey()
        private val AMOUNT_VALUE: String by ExtraKeys.extraKey()

        /**
         * Passed to MicroloanWebFormActivity.startForResult and matched in onActivityResult.
         */
        const val REQ_WEB = 1044

        /**
         * Запускает экран микрозайма с выбранным сроком и суммой
         *
         * @param source   активити
         * @param duration выбранный срок
         * @param amount   сумма
         */
        fun startActivity(source: Activity, duration: Int, amount: BigDecimal) {
            // Both extras are always set together. updateUi relies on this when it casts the
            // amount whenever the duration is non-zero.
            val intent = Intent(source, MicroloanActivity::class.java)
            intent.putExtra(DURATION_VALUE, duration)
            intent.putExtra(AMOUNT_VALUE, amount)
            source.startActivity(intent)
        }
    }
}
