/*
 * Takes a fine from the launching intent, requests a new amount for it, then polls the amount by
 * bill number until the provider finishes or rejects it. onCreateAfterInit calls processWithFine,
 * whose listener passes the bill number to processWithBillNumber. From there schedulePooling and
 * AmountPoolingRequestListener feed updateState, which either re-arms the poll, shows an error
 * dialog, or builds a prefilled payment form and opens the payment screen. poolingHandler is the
 * shared state: pending polls are cleared before each new post and in onDestroy, so at most one
 * poll is queued. Back presses go through a confirmation dialog that onYesClicked resolves.
 */
package com.torrelio.ui.service.gibdd

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import com.torrelio.data.request.RequestType
import com.torrelio.ui.common.MelneLinSlidingActivity
import kotlin.LazyThreadSafetyMode
import java.util.concurrent.TimeUnit
import melnelin.BundleKeys
import melnelin.DialogUtils
import melnelin.ErrorMessageListener
import melnelin.FieldSource
import melnelin.GibddAmount
import melnelin.GibddAmountPoolingResult
import melnelin.GibddFields
import melnelin.GibddFine
import melnelin.GibddNewAmountResult
import melnelin.GroupIds
import melnelin.Localizer
import melnelin.OperationErrorHandler
import melnelin.OperationResult
import melnelin.PaymentScreens
import melnelin.R
import melnelin.Request
import melnelin.RequestFactory
import melnelin.ServiceReference
import melnelin.Services
import melnelin.ToastUtils

class GibddWaitingAmountActivity : MelneLinSlidingActivity() {
    private lateinit var fine: GibddFine
    /**
     * Stays empty until the new-amount request succeeds, and schedulePooling treats an empty value
     * as a reason to cancel.
     */
    private var billNumber = ""
    /**
     * LazyThreadSafetyMode.NONE creates the listener on first use with no synchronization, so it
     * must only be read from a single thread.
     */
    private val newAmountRequestListener by lazy(LazyThreadSafetyMode.NONE) {
        NewAmountRequestListener()
    }

    private val amountPoolingRequestListener by lazy(LazyThreadSafetyMode.NONE) {
        AmountPoolingRequestListener()
    }

    /**
     * The handler carries the delayed poll, so removing its callbacks is how polling is stopped.
     */
    private val poolingHandler by lazy { Handler() }

    companion object {
        private val BUNDLE_FINE by BundleKeys.bundleKey()
        /**
         * Gives 5000 ms between polls while the provider is still answering.
         */
        private val pollingTimeout = TimeUnit.SECONDS.toMillis(5)
        fun startActivityForResult(source: Activity, requestCode: Int, fine: GibddFine) {
            with(Intent(source, GibddWaitingAmountActivity::class.java)) {
                putExtra(BUNDLE_FINE, fine)
                source.startActivityForResult(this, requestCode)
            }
        }
    }

    /**
     * Without the fine extra the activity finishes before any layout is set, and onCreateAfterInit
     * repeats the check so no request is started.
     */
    override fun onCreateBeforeCheckInit(savedInstanceState: Bundle?): Boolean {
        val result = super.onCreateBeforeCheckInit(savedInstanceState)

        if (!intent.hasExtra(BUNDLE_FINE)) {
            finish()
            return true
        }

        setContentView(R.layout.activity_gibdd_waiting)
        ToastUtils.setText(this, R.id.waiting_title, R.string.gibdd_waiting_amount_title)
        return result
    }

    override fun onCreateAfterInit(savedInstanceState: Bundle?) {
        super.onCreateAfterInit(savedInstanceState)
        setupActionBarWithIconBack(Localizer.getInstance().translate(favoriteServiceTitle))
        if (intent.hasExtra(BUNDLE_FINE)) {
            processWithFine(intent.getParcelableExtra<GibddFine>(BUNDLE_FINE))
        }
    }

    /**
     * Uses the blocked-service text when the group is blocked, otherwise the group's own
     * description.
     */
    private val favoriteServiceTitle: String
        get() {
            val favoriteService = Services.getGroup(GroupIds.GIBDD)
            return if (Services.isBlocked(favoriteService)) getString(R.string.favorite_service_blocked) else favoriteService.description
        }

    private fun processWithFine(fine: GibddFine) {
        this.fine = fine
        executeRequest(RequestFactory.createGibddNewAmountRequest(fine.id), newAmountRequestListener, false)
    }

    private fun processWithBillNumber(billNumber: String) {
        this.billNumber = billNumber
        // A zero delay lets the first poll run on the handler's next turn instead of waiting five
        // seconds.
        schedulePooling(0)
    }

    // Polls the amount for the current bill number after the given delay
    private fun schedulePooling(delay: Long) {
        // Clearing pending messages first keeps repeated calls from stacking several polls.
        poolingHandler.removeCallbacksAndMessages(null)
        // An empty bill number has nothing to poll, so the screen ends with RESULT_CANCELED.
        if (billNumber.isEmpty()) {
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }

        poolingHandler.postDelayed(
            {
                val request = RequestFactory.createGibddAmountPoolingRequest(billNumber)
                executeRequest(request, amountPoolingRequestListener, false)
            },
            delay
        )
    }

    /**
     * State and amount default from the result. For example, onAnyError passes only
     * PROVIDER_ANSWER_WAITING, which leads to another poll after 5000 ms. A call with neither a
     * result nor a state resolves to UNKNOWN and shows the rejection dialog.
     */
    private fun updateState(
        operationResult: GibddAmountPoolingResult? = null,
        gibddState: GibddState = operationResult?.state ?: GibddState.UNKNOWN,
        amountData: GibddAmount? = operationResult?.amount
    ) {
        when (gibddState) {
            GibddState.NEW, GibddState.PROVIDER_ANSWER_WAITING -> schedulePooling(pollingTimeout)
            GibddState.REJECTED_BY_PROVIDER, GibddState.UNKNOWN -> {
                DialogUtils.showErrorDialog(
                    this,
                    Localizer.getInstance().getString(
                        "GIBDD_fines_rejected_by_provider",
                        R.string.gibdd_error_rejected_by_provider
                    ),
                    object : ErrorMessageListener {
                        override fun onErrorOkPressed() {
                            finish()
                        }
                    }
                )
            }
            GibddState.FINISHED -> {
                // FINISHED relies on the result carrying an amount, and a null amount throws here.
                val payment = createPayment(amountData!!)
                if (payment == null) {
                    reportError("payment == null in GibddWaitingAmountActivity")
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                } else {
                    val extras = Bundle()
                    // The dealer transaction id of the fine travels to the payment screen through
                    // the extras bundle.
                    extras.putLong("BUNDLE_EXTRA_GIBDD_DEALER_TRANSACTION_ID", fine.dealerTransactionId)
                    PaymentScreens.openPayment(
                        this, ServiceReference(GroupIds.GIBDD, 0L),
                        payment = payment,
                        extras = extras
                    )
                    finish()
                }
            }
        }
    }

    /**
     * Returns null when the group has no service settings, and updateState then cancels. Otherwise
     * the amount is written as a plain decimal string, so a BigDecimal of 1.5E+3 becomes "1500".
     */
    private fun createPayment(amountData: GibddAmount): FieldSource? {
        val serviceSettings = Services.getServiceSettings(GroupIds.GIBDD)
        return if (serviceSettings == null) {
            null
        } else {
            val feildSource = FieldSource(serviceSettings)
            feildSource.amount.controller.setStringValue(amountData.value.toPlainString())
            val fineItems = fine.fields
            // Fine keys are mapped to payment field names where a mapping exists
            fineItems.mapKeys { GibddFields.getFieldNameMapping()[it.key] ?: it.key }.forEach { entry ->
                feildSource.getField(entry.key)?.apply {
                    setInitialValue(entry.value)
                    controller.setDisabled(true)
                }
            }
            feildSource.getField(GibddFields.getPaymentStatementNumberField()).apply { setValue(fine.statementNumber) }
            feildSource
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping the queued poll stops a request from firing after the activity is gone.
        poolingHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Back is intercepted so that leaving mid-poll needs confirmation.
     */
    override fun onBackPressed() {
        // 1009 is the id of the exit confirmation dialog
        DialogUtils.showConfirmDialog(
            this,
            1009,
            "",
            Localizer.getInstance().getString(
                "GIBDD_check_cancel",
                R.string.gibdd_cancel_payment_confirm_dialog_text
            )
        )
    }

    override fun onYesClicked(dialogID: Int, stringValue: String?, additionalInfo: Bundle?) {
        // Only a confirmed exit dialog performs the real back navigation, and every other dialog
        // id goes to the base handling.
        if (dialogID == 1009) {
            super.onBackPressed()
        } else {
            super.onYesClicked(dialogID, stringValue, additionalInfo)
        }
    }

    /**
     * A successful result moves on to polling with the returned bill number, and a failed one is
     * passed to the inherited error handling.
     */
    private inner class NewAmountRequestListener : ActivityRequestListener(
        ErrorListener(),
        RequestType.GibddNewAmount
    ) {
        override fun onSuccess(request: Request, resultData: Bundle) {
            val result = resultData.getParcelable<GibddNewAmountResult>("com.torrelio.data.extras.operationResult")
            if (isSuccess(result)) {
                processWithBillNumber(result.billNumber)
            } else {
                onOperationResultError(request.requestType, result)
            }
        }
    }

    private inner class AmountPoolingRequestListener : ActivityRequestListener(
        RequestType.GibddAmountPooling
    ) {
        override fun onSuccess(request: Request, resultData: Bundle) {
            val result = resultData.getParcelable<GibddAmountPoolingResult>("com.torrelio.data.extras.operationResult")
            if (isSuccess(result)) {
                updateState(result)
            } else {
                onOperationResultError(request.requestType, result)
            }
        }

        /**
         * Any request error counts as the provider still answering, so polling keeps going instead
         * of stopping.
         */
        override fun onAnyError() {
            updateState(gibddState = GibddState.PROVIDER_ANSWER_WAITING)
        }

        /**
         * Routes operation errors through ErrorListener, so dismissing the error message closes
         * the activity.
         */
        override fun onOperationResultError(type: RequestType, result: OperationResult?) {
            val listener = ErrorListener()
            OperationErrorHandler(this@GibddWaitingAmountActivity, listener).handleOperationResultError(type, result)
        }
    }

    /**
     * Finishes without setting a result when the user acknowledges an error.
     */
    private inner class ErrorListener : ErrorMessageListener {
        override fun onErrorOkPressed() {
            finish()
        }
    }
}
