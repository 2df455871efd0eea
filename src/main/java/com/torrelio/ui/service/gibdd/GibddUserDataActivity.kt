/*
 * Collects the user's document data for the fine search form. The document type is picked on a
 * separate selection screen, and suggestions are filtered by that type. The type screen opens when
 * no defaults could be set outside favorite operations, and again on back press while
 * selectTypeActivityWasShowed is true. An intent extra clears that flag. Submitting opens the
 * fines list rather than sending a payment request.
 */
package com.torrelio.ui.service.gibdd

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.torrelio.data.input.ActionSource
import com.torrelio.ui.service.Operation
import melnelin.DisabledServiceWarningHelper
import melnelin.DisabledServiceWarningHelperBase
import melnelin.InputChangeListener
import melnelin.InputField
import melnelin.Localizer
import melnelin.PropertyDelegates
import melnelin.R
import melnelin.containsOperation

class GibddUserDataActivity : GibddFillFieldsBaseActivity() {

    companion object {

        val EXTRA_REMOVE_DEFAULT: String by PropertyDelegates.create()

        val EXTRA_CLEAR_SELECT_TYPE_ACTIVITY_SHOWED: String by PropertyDelegates.create()

        private const val REQ_SELECT_TYPE = 1036
        private const val REQ_FINES_LIST = 1038
    }

    /**
     * Set each time the type screen is launched and cleared only by
     * EXTRA_CLEAR_SELECT_TYPE_ACTIVITY_SHOWED; while true, back reopens the type screen instead of
     * leaving.
     */
    private var selectTypeActivityWasShowed = false

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // Keeps only suggestions whose document_type field equals the selected document's code;
        // with no document selected, the code side is null.
        suggestionsHelper.setFilter {
            it.fields["document_type"] == documentType.selectedDocument?.getCode()
        }

        // The launching intent is checked here as well, and new intents are checked in
        // onNewIntent.
        checkForSelectTypeActivityFlag(intent)
    }

    override fun getActionButtonText(): String {
        // Payment and both favorite-pay operations use a localized key with a resource fallback;
        // other operations show their own message.
        when (operation) {
            Operation.Payment,
            Operation.FavoritePay,
            Operation.FavoritePayError -> {
                return Localizer
                        .instance()
                        .localize("GIBDD_fines_2screen_buttonname", R.string.gibdd_user_data_action_button)
            }
            else -> return getString(operation.getMessage())
        }
    }

    override fun createPayment() {
        super.createPayment()

        val controller = documentType.getController()

        // The type field stays hidden because the type is chosen on the selection screen; non-user
        // changes, such as a type applied from code, refresh suggestions so the filter above is
        // applied again.
        controller.apply {
            setVisible(false)

            addChangeListener(object : InputChangeListener {
                override fun onValueChanged(field: InputField, source: ActionSource): Boolean {
                    if (source != ActionSource.User) {
                        suggestionsHelper.refresh()
                    }
                    return false
                }
            })
        }
    }

    override fun setDefaultValues(): Boolean {
        val isFavoriteOperation = containsOperation(
                operation,
                Operation.FavoriteEdit,
                Operation.FavoritePay,
                Operation.FavoritePayError)
        val defaultsSet = super.setDefaultValues()

        // without defaults the document type has to be chosen first
        if (!defaultsSet && !isFavoriteOperation) {
            // Passing true marks this as the first launch of the type screen.
            startSelectTypeActivity(true)
        }

        return defaultsSet
    }

    override fun correctOperation(operation: Operation): Operation {
        return when (operation) {
            // FavoriteCreateAuto is handled as FavoriteCreate here; every other operation goes to
            // the base mapping.
            Operation.FavoriteCreateAuto -> Operation.FavoriteCreate
            else -> super.correctOperation(operation)
        }
    }

    override fun onSuccessInitServiceData() {
        super.onSuccessInitServiceData()
        initServiceDataLoaded = true
    }

    override fun sendPaymentRequest(fraudPin: String?) {
        // Opens the fines list with paymentInfo; its result arrives as REQ_FINES_LIST in
        // onActivityResult.
        GibddFinesListActivity.startActivityForResult(this,
                REQ_FINES_LIST, paymentInfo)
    }

    override fun canBackPressed(): Boolean {
        if (selectTypeActivityWasShowed) {
            // back leads to the type selection instead of leaving the screen
            startSelectTypeActivity(false)
            return false
        }
        return super.canBackPressed()
    }

    private fun startSelectTypeActivity(startForFirstTime: Boolean) {
        selectTypeActivityWasShowed = true
        GibddSelectTypeActivity.startForResult(this,
                REQ_SELECT_TYPE, groupTitle, startForFirstTime)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        if (intent.hasExtra(EXTRA_REMOVE_DEFAULT)) {
            // The extra is removed so the same intent object does not trigger removeDefaults
            // again.
            intent.removeExtra(EXTRA_REMOVE_DEFAULT)
            removeDefaults()
        }

        checkForSelectTypeActivityFlag(intent)
    }

    private fun checkForSelectTypeActivityFlag(intent: Intent) {
        if (intent.hasExtra(EXTRA_CLEAR_SELECT_TYPE_ACTIVITY_SHOWED)) {
            intent.removeExtra(EXTRA_CLEAR_SELECT_TYPE_ACTIVITY_SHOWED)
            selectTypeActivityWasShowed = false
        }
    }

    override fun createDisabledServiceWarningHelper(): DisabledServiceWarningHelperBase {
        return DisabledServiceWarningHelper()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQ_SELECT_TYPE) {

            // An OK result with data either carries a type code or, without one, payment info to
            // process. A cancel or missing data closes this screen, for example when the user
            // backs out of the type screen.
            if (resultCode == Activity.RESULT_OK && data != null) {

                if (data.hasExtra(GibddSelectTypeActivity.extraSelectedTypeKey)) {
                    val type = data.getStringExtra(GibddSelectTypeActivity.extraSelectedTypeKey)
                    documentType.selectByCode(type)
                } else {

                    processPaymentInfo(data.getParcelableExtra(GibddSelectTypeActivity.extraPaymentKey))
                }
            } else {
                finish()
            }

        } else if (requestCode == REQ_FINES_LIST) {

            // Only this fines-list result code clears the defaults; other result codes change
            // nothing.
            if (resultCode == GibddFinesListActivity.backFromWaitingResult) {
                removeDefaults()
            }
        }
    }
}
