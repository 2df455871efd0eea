/*
 * Runs a multi-step form whose steps and fields come from a server, and lets the user fill them
 * in, confirm a phone number and save progress. update() asks for the form's fields, and
 * FieldsRequestListener turns the steps into StepData off the main thread. setupData then merges
 * every step's fields into allFields, and switchToStep shows the first step that fails validation.
 * The send button validates and posts a save request, and FormRequestListener applies the server's
 * new status and moves to the next invalid step. Results from child screens (passport scan,
 * delivery, additional document) and restored instance state wait in the lastXxx fields until
 * allFields exists. They are then applied under fieldsSetupLock.
 */
package com.torrelio.ui.sovcombank.halva

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import com.torrelio.MelneLinApplication
import com.torrelio.data.input.InputFieldType
import com.torrelio.data.request.RequestType
import com.torrelio.gcm.PushActivityType
import com.torrelio.gcm.PushControllerActivity
import com.torrelio.protocol.ResponseCode
import com.torrelio.ui.common.InputFieldsBaseActivity
import com.torrelio.ui.common.MelneLinActivity
import com.torrelio.ui.login.LoginActivity
import com.torrelio.ui.sovcombank.halva.additionaldocument.mvp.view.HalvaAdditionalDocumentActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONObject
import melnelin.ActionBarParams
import melnelin.AdditionalDocumentParams
import melnelin.AdditionalFieldsParams
import melnelin.BackButtonListener
import melnelin.DeliveryCityInfo
import melnelin.ErrorMessageListener
import melnelin.FieldViewsBuilder
import melnelin.FormFieldsResult
import melnelin.HalvaPhoneConfirmView
import melnelin.HalvaPickUpView
import melnelin.HalvaStepEvent
import melnelin.InputBundle
import melnelin.InputField
import melnelin.Localization
import melnelin.OneByOneAttachDocFieldController
import melnelin.OneByOnePhotoFieldController
import melnelin.PairStrings
import melnelin.PaymentSession
import melnelin.PhoneUtils
import melnelin.PreferencesKeys
import melnelin.PushIntents
import melnelin.R
import melnelin.RecognitionField
import melnelin.RecognitionLogger
import melnelin.Request
import melnelin.RequestFactory
import melnelin.RequestListeners
import melnelin.RequestParam
import melnelin.SnilsOrInnFieldController
import melnelin.ToastUtils
import melnelin.UserRegistration
import melnelin.bundleKey

/**
 * Subclasses supply FORM_NAME, additionalSaveFormFields and showFinalScreen, and may override the
 * step and request hooks. Photo and attach callbacks from field controllers are not handled here.
 * They are passed on to whatever fragment sits in ADDITIONAL_FRAGMENT_CONTAINER_ID.
 */
abstract class HalvaNativeFormActivity : InputFieldsBaseActivity(), View.OnClickListener, OneByOneAttachDocFieldController.AttachCallback,
        OneByOnePhotoFieldController.PhotoCallback, SnilsOrInnFieldController.SnilsOrInnCallback {

    /**
     * Server-side id of this form instance, copied from each successful fields or save response.
     * While it is still 0, onBackPressed treats the save as a first save and sends only step 0
     * with its presets.
     */
    private var uid: Long = 0

    /**
     * Location from the server's delivery block. executeDaDataRequest attaches it only to requests
     * sent by the delivery address field, and only when it is not null or empty.
     */
    private var cityDaDataLocation: String? = null

    /**
     * True when the server's delivery block has service fields. It decides whether a delivery step
     * shows the pick-up view (false) or the delivery city panel (true), and which of the two
     * delivery bottom ads is shown.
     */
    private var hasDelivery: Boolean = false

    /**
     * City name from the delivery block, empty when the server sends none. An empty value hides
     * the delivery city panel even when delivery is available.
     */
    private var deliveryCity: String = ""

    /**
     * Step restored from saved state, or -1 when there is none. switchToStep uses it once in place
     * of the requested index, then resets it to -1.
     */
    private var savedStep = -1

    /**
     * Photos captured during this session. They are kept across recreation through
     * BUNDLE_PHOTO_URI, and the files are deleted when the form is left through onExit.
     */
    protected val photoUri = arrayListOf<Uri>()

    /**
     * A scan result can arrive before the fields have loaded. It waits here until setupScan can
     * apply it, and is saved in instance state so recreation does not lose it.
     */
    private var lastScanResult: Intent? = null

    /**
     * Delivery screen result held the same way. setupDelivery clears it once it has been merged
     * into allFields.
     */
    private var lastDeliveryResult: Intent? = null

    /**
     * City extra read from the last delivery result in setupDelivery.
     */
    private var lastDeliveryCity: String? = null

    /**
     * Additional-document result held the same way. setupSnilsOrInn clears it after writing the
     * INN, SNILS and number fields.
     */
    private var lastSnilOrInnResult: Intent? = null

    /**
     * Preset values from the latest server response. On a first save, back-press compares each
     * field against them and skips fields that still hold their preset.
     */
    private var presetValues: List<PairStrings>? = null

    /**
     * Set only while the phone confirmation step is shown. switchToStep resets it to null before
     * building each step, so callbacks arriving later find null and do nothing.
     */
    private var phoneConfirmView: HalvaPhoneConfirmView? = null

    /**
     * Set only while a delivery step without delivery service is shown. It is reset to null on
     * every step switch.
     */
    private var pickUpView: HalvaPickUpView? = null

    /**
     * Countdown shown next to the resend option. Every start cancels the previous timer first, so
     * only one countdown ticks at a time.
     */
    private var smsTimer: CountDownTimer? = null

    /**
     * Index into stepsData of the step on screen. While the phone must be confirmed, the shown
     * step is one before the index the server asked for.
     */
    protected var currentStep: Int = 0

    /**
     * Phone number from the server response, used by the login-with-number and login-with-PIN
     * requests.
     */
    private var phoneNumberForLogin: String? = null

    /**
     * Holds the fields of every step in one bundle. It is null until the first fields response,
     * and each reload replaces it after merging in the old values.
     */
    protected var allFields: InputBundle? = null
    /**
     * Field values restored from saved state. setupSavedValues merges them into allFields once and
     * then drops them.
     */
    private var lastStateFields: InputBundle? = null
    /**
     * Guards allFields against being replaced by setupData while a pending child-screen result is
     * being written into it.
     */
    private val fieldsSetupLock = Any()

    /**
     * Current form status. applyStatus merges each new status into it rather than overwriting it.
     */
    private var formStatus = FormStatus.EDIT

    /**
     * Steps in the order the server sent them. An index here is the step number used by
     * currentStep and by the navigation buttons.
     */
    protected val stepsData: MutableList<StepData> = ArrayList()
    /**
     * LazyThreadSafetyMode.NONE does no locking, so these view lookups must only be first read on
     * the UI thread, after setContentView has run.
     */
    private val progress by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.progress) }
    private val mainScroll by lazy(LazyThreadSafetyMode.NONE) { findViewById<ScrollView>(R.id.main_scroll) }
    private val fieldsContainer by lazy(LazyThreadSafetyMode.NONE) { findViewById<ViewGroup>(R.id.fields_container) }
    private val sendButton by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.send) }
    private val prevButton by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.prev_button) }
    protected val contentContainer by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.form_content_container) as ViewGroup }
    private val bottomAd by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.bottom_ad) }
    private val pickUpBottomAd by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.pick_up_bottom_ad) }
    private val deliveryBottomAd by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.delivery_bottom_ad) }
    private val deliveryCityContainer by lazy(LazyThreadSafetyMode.NONE) { findViewById<ViewGroup>(R.id.delivery_container) }
    protected val resultContainer by lazy(LazyThreadSafetyMode.NONE) { findViewById<ViewGroup>(R.id.halva_form_result_container) }

    /**
     * Holds the step-building subscriptions so they stop when the activity is destroyed.
     */
    private val disposables by lazy { CompositeDisposable() }

    private val fieldsRequestListener = FieldsRequestListener()
    private val formRequestListener = FormRequestListener()
    private val registerListener = RegisterListener()

    /**
     * Checked once per second while the SMS block time stays positive: it shows the time left and
     * hides both buttons so no new code can be requested or sent. Once the block time is zero, it
     * shows the resend option, starts a fresh SmsTimer and shows the buttons again.
     */
    private val smsCodeBlockTimer: Runnable by lazy(LazyThreadSafetyMode.NONE) {
        Runnable {
            val blockTime = getRegistrationBlockTime()
            if (blockTime > 0L) {
                phoneConfirmView?.setTime(blockTime)
                handler.postDelayed(smsCodeBlockTimer, 1000L)
                prevButton.visibility = View.INVISIBLE
                sendButton.visibility = View.GONE
            } else {
                phoneConfirmView?.showResend()
                handler.removeCallbacks(smsCodeBlockTimer)
                smsTimer?.cancel()
                smsTimer = SmsTimer().start()
                prevButton.visibility = View.VISIBLE
                sendButton.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Form identifier sent with both the fields request and every save request.
     */
    protected abstract val FORM_NAME: String

    private fun getRegistrationBlockTime(): Long {
        return MelneLinApplication.getPreferencesManager().registrationBlockTime
    }

    /**
     * The layout is set here, before onCreateAfterInit touches the lazy views. A missing saved
     * step reads as -1, which switchToStep treats as "none".
     */
    override fun onCreateBeforeCheckInit(savedInstanceState: Bundle?): Boolean {
        val result = super.onCreateBeforeCheckInit(savedInstanceState)
        this.setContentView(R.layout.activity_halva_native_form)
        this.lastStateFields = savedInstanceState?.getParcelable(BUNDLE_CURRENT_FIELDS)
        this.lastScanResult = savedInstanceState?.getParcelable(BUNDLE_SCAN)
        this.lastDeliveryResult = savedInstanceState?.getParcelable(BUNDLE_DELIVERY)
        this.lastSnilOrInnResult = savedInstanceState?.getParcelable(BUNDLE_SNILS_OR_INN)
        this.savedStep = savedInstanceState?.getInt(BUNDLE_CURRENT_STEP, -1) ?: -1
        // The restored list replaces photoUri instead of adding to it, so a URI is not listed
        // twice after recreation.
        savedInstanceState?.getParcelableArrayList<Uri>(BUNDLE_PHOTO_URI)?.apply {
            this@HalvaNativeFormActivity.photoUri.clear()
            this@HalvaNativeFormActivity.photoUri.addAll(this)
        }
        return result
    }

    /**
     * Sets the title and button listeners, then starts the first load. Everything on screen after
     * that is driven by the fields response.
     */
    override fun onCreateAfterInit(savedInstanceState: Bundle?) {
        super.onCreateAfterInit(savedInstanceState)
        val str = Localization.getInstance().get(R.string.Halva_order_namescreen)
        this.setupActionBar(ActionBarParams.withTitle(str))
        this.prevButton.setOnClickListener(this)
        this.sendButton.setOnClickListener(this)
        this.update()
    }

    /**
     * If the fields have not loaded yet, the values restored earlier are saved again. That way
     * they survive a second recreation that happens before the first response.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        this.lastScanResult?.also { outState.putParcelable(BUNDLE_SCAN, it) }
        this.lastDeliveryResult?.also { outState.putParcelable(BUNDLE_DELIVERY, it) }
        this.lastSnilOrInnResult?.also { outState.putParcelable(BUNDLE_SNILS_OR_INN, it) }
        if (this.allFields != null) {
            val fields = this.allFields
            outState.putParcelable(BUNDLE_CURRENT_FIELDS, fields)
        } else if (this.lastStateFields != null) {
            val fields = this.lastStateFields
            outState.putParcelable(BUNDLE_CURRENT_FIELDS, fields)
        }
        outState.putInt(BUNDLE_CURRENT_STEP, this.currentStep)
        outState.putParcelableArrayList(BUNDLE_PHOTO_URI, this.photoUri)
    }

    /**
     * A manual refresh simply asks the server for the fields again.
     */
    override fun onRefreshPressedSecondPart() {
        super.onRefreshPressedSecondPart()
        this.update()
    }

    override fun getInputBundle(): InputBundle? {
        return this.allFields
    }

    /**
     * Called after every successful save response. currentStep may already have moved to the next
     * invalid step, and isConfirm is the request's IS_CONFIRM flag.
     */
    protected open fun onStepSuccess(stepIndex: Int, isConfirm: Boolean) {}

    /**
     * Lets subclasses add parameters to the fields request before it is sent.
     */
    protected open fun additionalFormFieldsParams(request: Request) {}

    abstract fun additionalSaveFormFields(request: Request)

    abstract fun showFinalScreen(status: FormStatus, statusParams: FormStatus.StatusParams?)

    /**
     * Closes any overlay fragment, such as the passport scan chooser.
     */
    protected fun removeAdditionalFragment() {
        val fragment = this.supportFragmentManager.findFragmentById(ADDITIONAL_FRAGMENT_CONTAINER_ID)
        if (fragment != null) {
            this.supportFragmentManager.beginTransaction().remove(fragment).commit()
        }
    }

    /**
     * Shows either the progress indicator or the scroll area and both buttons, never both at once.
     */
    protected fun setupPageProgressVisibility(showProgress: Boolean) {
        this.progress.visibility = if (showProgress) View.VISIBLE else View.GONE
        val state = if (showProgress) View.GONE else View.VISIBLE
        this.mainScroll.visibility = state
        this.prevButton.visibility = state
        this.sendButton.visibility = state
    }

    /**
     * Builds one bundle from every step's fields in order. The old allFields values are merged in
     * before the swap, so input typed before a reload is kept. Attaching and publishing happen
     * under the lock so no pending result sees a half-built bundle.
     */
    private fun setupData(stepsData: List<StepData>) {
        this.setupPageProgressVisibility(false)
        this.stepsData.clear()
        this.stepsData.addAll(stepsData)
        val payload = stepsData.flatMap { it.data.fields }
        val fields = InputBundle(payload)
        synchronized(this.fieldsSetupLock) {
            this.allFields?.also { fields.merge(it) }
            fields.attach(this)
            this.allFields = fields
        }
    }

    /**
     * Restored state is merged first. Pending scan, delivery and additional-document results are
     * applied after it, so they win over older restored values for the same fields.
     */
    private fun setupSavedValues() {
        synchronized(this.fieldsSetupLock) {
            this.lastStateFields?.also { this.allFields?.merge(it) }
            this.lastStateFields = null
        }
        this.setupScan()
        this.setupDelivery()
        this.setupSnilsOrInn()
    }

    /**
     * The saved campaign fields are merged once and then cleared from preferences, so a later save
     * does not send them again.
     */
    private fun applyAdCampaignTracker(bundle: InputBundle?) {
        if (bundle == null) {
            return
        }
        val preferences = MelneLinApplication.getPreferencesManager()
        bundle.merge(preferences.adCampaignTracker.savedFields)
        preferences.clearAdCampaignTracker()
    }

    /**
     * The step actually shown is chosen like this: a restored step wins; during phone confirmation
     * it is one step back, never below 0 (requested 3 shows 2, requested 0 shows 0); otherwise it
     * is the requested step, and only then is a HalvaStepEvent sent.
     */
    protected open fun switchToStep(stepIndex: Int) {
        val needPhoneConfirm = this.formStatus.isNeedPhoneConfirm
        if (this.savedStep != -1) {
            this.currentStep = this.savedStep
            this.savedStep = -1
        } else if (needPhoneConfirm) {
            this.currentStep = Math.max(stepIndex - 1, 0)
        } else {
            this.currentStep = stepIndex
            HalvaStepEvent(stepIndex).send()
        }
        // The scroll is reset here and again at the end, because the content is replaced in
        // between and its height can change.
        this.mainScroll.smoothScrollTo(0, 0)
        val stepInfo = this.stepsData[this.currentStep]
        val title = if (needPhoneConfirm) {
            getString(R.string.mdm_sms_code_description)
        } else {
            Localization.getInstance().translate(stepInfo.title)
        }
        this.setupActionBar(ActionBarParams.withTitle(title))
        // The general bottom ad is hidden on the SMS code screen even when the step asks for it.
        this.bottomAd.visibility = if (stepInfo.showBottomAd && !needPhoneConfirm) View.VISIBLE else View.GONE
        this.pickUpBottomAd.visibility = if (stepInfo.showDeliveryBottomAd && !this.hasDelivery) View.VISIBLE else View.GONE
        this.deliveryBottomAd.visibility = if (stepInfo.showDeliveryBottomAd && this.hasDelivery) View.VISIBLE else View.GONE
        this.fieldsContainer.removeAllViews()
        this.sendButton.visibility = View.VISIBLE
        // Every step but the last uses the "next" button text; the last uses the final submit
        // text.
        if (this.currentStep < this.stepsData.lastIndex) {
            this.sendButton.text = Localization.getInstance().get(R.string.Halva_order_firstscreen_button)
        } else {
            this.sendButton.text = Localization.getInstance().get(R.string.Halva_Form_ButtonName_Step5)
        }
        this.prevButton.visibility = if (this.currentStep == 0) View.INVISIBLE else View.VISIBLE
        // The scan chooser opens only for a flagged step whose visible fields are all photos or
        // attached documents.
        if (stepInfo.hasPassportScreenFlag) {
            // the scan selection screen is offered only when the step holds nothing but photo, document or hidden fields
            val hasOtherFields = stepInfo.data.fields.any { !it.isPhoto && !it.isAttachDocument && !it.isHidden }

            if (!hasOtherFields) {
                val fragment = HalvaPassportScanSelectFragment.newInstance()
                this.supportFragmentManager.beginTransaction().replace(
                        ADDITIONAL_FRAGMENT_CONTAINER_ID, fragment).commit()
            }
        }
        // Views and timers from the previous step are dropped before new content is built, so a
        // late timer tick or block check cannot update a view that is gone.
        this.pickUpView = null
        this.phoneConfirmView = null
        this.handler.removeCallbacks(this.smsCodeBlockTimer)
        this.smsTimer?.cancel()
        // The city panel needs three things: a delivery step, delivery available, and a known
        // city.
        if (stepInfo.showDelivery && this.hasDelivery && this.deliveryCity.isNotEmpty()) {
            this.deliveryCityContainer.visibility = View.VISIBLE
            this.deliveryCityContainer.findViewById<TextView>(R.id.delivery_city).text = this.deliveryCity
        } else {
            this.deliveryCityContainer.visibility = View.GONE
        }
        // Exactly one kind of content goes in: the pick-up view on a delivery step without
        // delivery, the SMS code view during phone confirmation, or else the step's own field
        // views.
        if (stepInfo.showDelivery && !this.hasDelivery) {
            val view = HalvaPickUpView(this)
            view.setCity(this.deliveryCity)
            this.pickUpView = view
            this.fieldsContainer.addView(view)
        } else if (needPhoneConfirm) {
            PaymentSession.getHalvaAnalytics().onSmsCodeScreenShown()
            val view = HalvaPhoneConfirmView(this).apply {
                setOnRepeatClickListener {
                    PaymentSession.getHalvaAnalytics().onSmsCodeResend()
                    sendLogin()
                }
            }
            this.phoneConfirmView = view
            this.fieldsContainer.addView(view)
            // While SMS sending is blocked, the block timer runs instead of sending a new login
            // request. The timer itself later shows the resend option.
            if (this.getRegistrationBlockTime() > 0L) {
                this.showLoginProgress()
                this.smsCodeBlockTimer.run()
            } else {
                this.sendLogin()
            }
        } else {
            // The step's old field views are cleared before new ones are added to the container.
            this.showLoginProgress()
            stepInfo.data.clearViews()
            FieldViewsBuilder.addFieldViews(this, this.fieldsContainer, stepInfo.data.fields, R.layout.input_field_halva_form_separator)
        }
        this.mainScroll.smoothScrollTo(0, 0)
    }

    /**
     * Hides the form content while the login request runs. RegisterListener shows it again when a
     * code is sent or the number is rejected.
     */
    private fun sendLogin() {
        this.hideLoginProgress()
        this.executeRequest(RequestFactory.getLoginWithNumberRequest(this.phoneNumberForLogin), this.registerListener, true)
    }

    private fun hideLoginProgress() {
        this.contentContainer.visibility = View.GONE
    }

    private fun showLoginProgress() {
        this.contentContainer.visibility = View.VISIBLE
    }

    /**
     * Validates every step and stores each result in isValid. It returns the lowest invalid index,
     * or the last index when all are valid. The loop runs downward, so the last assignment is the
     * lowest: validity [true, false, true, false] gives 1.
     */
    private fun findCurrentStep(stepsData: List<StepData>): Int {
        var result = stepsData.lastIndex
        for (i in stepsData.lastIndex downTo 0) {
            this.validateStep(stepsData, i)
            if (!stepsData[i].isValid) {
                result = i
            }
        }
        return result
    }

    private fun validateStep(stepsData: List<StepData>, stepIndex: Int) {
        stepsData[stepIndex].isValid = stepsData[stepIndex].data.isValid(false, false)
    }

    /**
     * The progress screen is shown only when no field views exist yet. A reload keeps the current
     * form visible while the request runs.
     */
    protected fun update() {
        this.setupPageProgressVisibility(this.isEmpty())

        val request = RequestFactory.getFormFieldsRequest(this.FORM_NAME, this.uid)
                .also { this.additionalFormFieldsParams(it) }
        this.executeRequest(request, this.fieldsRequestListener, false)
    }

    /**
     * During phone confirmation this returns to editing and shows currentStep again. Otherwise the
     * validity flags of all steps are refreshed, and the returned index is not used, before going
     * back one step.
     */
    private fun onPrevButtonClick() {
        if (this.formStatus.isNeedPhoneConfirm) {
            this.applyStatus(FormStatus.EDIT)
            this.switchToStep(this.currentStep)
        } else if (this.currentStep > 0) {
            this.validateStep(this.stepsData, this.currentStep)
            this.findCurrentStep(this.stepsData)
            this.switchToStep(this.currentStep - 1)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.prev_button -> this.onPrevButtonClick()
            R.id.send -> {
                hideKeyboard()
                val needPhoneConfirm = this.formStatus.isNeedPhoneConfirm
                // An empty SMS code sends nothing.
                if (needPhoneConfirm && this.phoneConfirmView != null) {
                    val uiSmsCode = this.phoneConfirmView!!.pinCodeView.text.toString()
                    if (uiSmsCode.isNotEmpty()) {
                        executeRequest(RequestFactory.getLoginWithPinRequest(phoneNumberForLogin,
                                uiSmsCode), this.registerListener, true)
                    }
                } else if (this.formStatus.isReady) {
                    // On a middle step only that step must pass validate(). On the last step,
                    // every step is checked. The save is marked final only when the first invalid
                    // step is the current one, meaning all earlier steps pass. Example: with 4
                    // steps and step 1 invalid, the result 1 differs from 3, so the save is not
                    // final, and the response sends the user back to step 1.
                    val fields = this.stepsData[this.currentStep].data
                    val isFinalStep: Boolean
                    if (this.currentStep < this.stepsData.lastIndex) {
                        if (!fields.validate()) return
                        isFinalStep = false
                    } else {
                        val firstInvalidStepIndex = this.findCurrentStep(this.stepsData)
                        val isPickUp = this.stepsData[this.currentStep].showDelivery && !this.hasDelivery
                        // A pick-up step may be saved even when its own fields do not validate.
                        if (!this.stepsData.last().isValid && !isPickUp) {
                            return
                        }
                        isFinalStep = firstInvalidStepIndex == this.currentStep
                    }

                    val request = RequestFactory.getFormSaveRequest(FORM_NAME, this.allFields, this.uid,
                            this.stepsData[this.currentStep].id, isFinalStep)
                            .also { this.additionalSaveFormFields(it) }
                    // Saved campaign fields are merged into allFields on every save from the send
                    // button.
                    applyAdCampaignTracker(this.allFields)
                    this.executeRequest(request, this.formRequestListener, true)
                } else {
                    this.onExit()
                }
            }
        }
    }

    /**
     * The merged status decides the screen. Ready or needs-phone-confirm keeps the form; any other
     * status hides it and shows the subclass's final screen.
     */
    protected fun applyStatus(status: FormStatus, statusParams: FormStatus.StatusParams? = null) {
        this.formStatus = this.formStatus.merge(status)
        if (this.formStatus.isReady || this.formStatus.isNeedPhoneConfirm) {
            return
        }
        this.switchToFinalState(statusParams)
    }

    /**
     * Hides every form control before the subclass draws its result in resultContainer.
     */
    private fun switchToFinalState(statusParams: FormStatus.StatusParams?) {
        this.mainScroll.visibility = View.GONE
        this.progress.visibility = View.GONE
        this.prevButton.visibility = View.GONE
        this.sendButton.visibility = View.GONE
        this.resultContainer.visibility = View.VISIBLE
        this.showFinalScreen(this.formStatus, statusParams)
    }

    /**
     * Pull-to-refresh is turned off for this screen.
     */
    override fun isReadyForPull(): Boolean {
        return false
    }

    /**
     * No field views means the form has not been drawn yet. update uses this to decide on the
     * progress screen, and ErrorListener uses it to decide whether to exit.
     */
    private fun isEmpty(): Boolean {
        return this.fieldsContainer.childCount == 0
    }

    /**
     * All values are cleared before the presets are applied, so fields without a preset end up
     * empty. Values restored later by setupSavedValues go on top of these presets.
     */
    private fun setFieldsValue(values: List<PairStrings>) {
        this.presetValues = values
        this.allFields?.also {
            it.clearValues()
            it.applyPresetValues(values)
        }
    }

    /**
     * The map's values are inverted when passed to setVisibility: {"x": true} calls
     * setVisibility(false) on field x. Unknown field names are skipped.
     */
    private fun applyFieldsModifyVisible(modifier: Map<String, Boolean>) {
        val fields = this.allFields ?: return
        modifier.forEach {
            fields.findField(it.key)?.controller?.setVisibility(!it.value)
        }
    }

    /**
     * Unlike the visibility map, these values are passed on unchanged, and unknown names are
     * skipped.
     */
    private fun applyFieldsModifyEditable(modifier: Map<String, Boolean>) {
        val fields = this.allFields ?: return
        modifier.forEach {
            fields.findField(it.key)?.controller?.setEditable(it.value)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        this.disposables.clear()
        this.handler.removeCallbacks(this.smsCodeBlockTimer)
        this.smsTimer?.cancel()
    }

    /**
     * The field's JSON config names the pre-filled value field ("welcome_name"), the INN and SNILS
     * target fields, and the fields whose current values go with the document request. Any JSON
     * error, such as a missing "check_additional_document_request_fields" array, ends the action
     * without opening the screen.
     */
    override fun onSnilsOrInnAction(field: InputField) {
        try {
            val jsonConfig = field.jsonConfig
            val requestConfigJson = JSONObject(jsonConfig)
            val savedValue = allFields?.findField(requestConfigJson.optString("welcome_name",
                    ""))?.stringValue.orEmpty()
            val innFieldName = requestConfigJson.optString("inn_field", "")
            val snilsFieldName = requestConfigJson.optString("snils_field", "")
            val additionalValues = AdditionalFieldsParams()
            val jsonArray = requestConfigJson.getJSONArray("check_additional_document_request_fields")
            for (i in 0 until jsonArray.length()) {
                val key = jsonArray.getString(i)
                // A missing field is sent as an empty string, so every listed key is always
                // present in requestFields.
                val value = allFields?.findField(key)?.stringValue.orEmpty()

                additionalValues.requestFields[key] = value
            }

            val params = AdditionalDocumentParams(savedValue, field.developerNote, innFieldName,
                    snilsFieldName, additionalValues)
            this.startActivityForResult(HalvaAdditionalDocumentActivity.getStartIntent(this, FORM_NAME,
                    field.stringValue, params), REQ_SNILS_OR_INN)
        } catch (e: Exception) {

        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result is stored before it is applied. If the fields have not loaded yet,
        // setupSavedValues applies it later.
        when (requestCode) {
            REQ_SCAN_PASSPORT -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    this.lastScanResult = data
                    this.setupScan()
                } else if (resultCode == 1 && data != null) {
                    val errorMessage = data.getStringExtra("error") ?: return
                    ToastUtils.show(errorMessage)
                }
            }
            REQ_DELIVERY -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    this.lastDeliveryResult = data
                    this.setupDelivery()
                } else if (resultCode == 1) {
                    this.onExit()
                }
            }
            // After a successful login the form is opened again through the push routing intent,
            // flagged as coming from this form.
            REQ_AFTER_LOGIN -> {
                Thread(Runnable {

                }).start()
                val intent = PushIntents.getIntent(this,
                        PushActivityType.HALVA_CARD_ORDER_FORM)
                intent.putExtra(PushControllerActivity.EXTRA_FROM_HALVA_FORM, true)
                this.startActivity(intent)
            }
            REQ_SNILS_OR_INN -> {
                if (resultCode == Activity.RESULT_OK) {
                    // The data may be null here. setupSnilsOrInn then returns early and nothing is
                    // written.
                    this.lastSnilOrInnResult = data
                    this.setupSnilsOrInn()
                }
            }
        }
    }

    /**
     * Each photo URI is recorded for cleanup before any early return. An early return made after
     * the URI is read leaves lastScanResult set, so the next setupSavedValues runs it again. The
     * field named by "fieldName" supplies the JSON config with the result mapping and the photo
     * target.
     */
    private fun setupScan() {
        synchronized(this.fieldsSetupLock) {
            val scanResult = this.lastScanResult ?: return

            val capturedPhotoUri = scanResult.getParcelableExtra<Uri>("output")
            if (capturedPhotoUri != null) {
                photoUri.add(capturedPhotoUri)
            }
            val imageFieldName = scanResult.getStringExtra("fieldName")
            val fields = allFields ?: return
            val field = fields.findField(imageFieldName) ?: return
            val serverFieldInfo = field.jsonConfig ?: return
            val result = try {
                JSONObject(serverFieldInfo)
            } catch (e: Exception) {
                null
            } ?: return

            // Recognized values go in before the photo. A config without "field_result_mapping"
            // ends the whole step, so the photo target is not filled either.
            val recognitionFields = scanResult.getParcelableArrayListExtra<RecognitionField>("fields")
            if (recognitionFields != null) {
                RecognitionLogger().log()
                val mapping = try {
                    result.optJSONObject("field_result_mapping")
                } catch (e: Exception) {
                    null
                } ?: return

                this.processScanData(mapping, recognitionFields)
            }
            if (capturedPhotoUri != null) {
                val photoTargetField = try {
                    // optString with a null fallback gives null when "photo_target_field" is
                    // absent, which ends the step without clearing the pending result.
                    result.optString("photo_target_field", null)
                } catch (e: Exception) {
                    null
                } ?: return

                val targetInputField = allFields?.findField(photoTargetField)
                        ?: return
                targetInputField.setValue(capturedPhotoUri.toString())
            }
            this.lastScanResult = null
        }
    }

    /**
     * Each target field is looked up by a name the document screen sent back. Missing names are
     * skipped through the safe calls.
     */
    private fun setupSnilsOrInn() {
        synchronized(this.fieldsSetupLock) {

            val resultIntent = this.lastSnilOrInnResult ?: return
            val fields = this.allFields ?: return
            val innField = fields.findField(resultIntent.getStringExtra(HalvaAdditionalDocumentActivity.EXTRA_INN_FIELD))
            val snilsField = fields.findField(resultIntent.getStringExtra(HalvaAdditionalDocumentActivity.EXTRA_SNILS_FIELD))
            val numberField = fields.findField(resultIntent.getStringExtra(HalvaAdditionalDocumentActivity.EXTRA_NUMBER_FIELD))
            val snilsValue = if (resultIntent.hasExtra(HalvaAdditionalDocumentActivity.EXTRA_SNILS_VALUE)) resultIntent.getStringExtra(HalvaAdditionalDocumentActivity.EXTRA_SNILS_VALUE) else ""
            val innValue = if (resultIntent.hasExtra(HalvaAdditionalDocumentActivity.EXTRA_INN_VALUE)) resultIntent.getStringExtra(HalvaAdditionalDocumentActivity.EXTRA_INN_VALUE) else ""
            // The number field prefers SNILS and falls back to INN: SNILS "" with INN "123" gives
            // "123".
            val number = if (snilsValue.isEmpty()) innValue else snilsValue
            innField?.setValue(innValue)
            snilsField?.setValue(snilsValue)
            numberField?.setValue(number)
            this.lastSnilOrInnResult = null
        }
    }

    /**
     * A full field bundle from the delivery screen takes precedence. Only when it is absent are
     * the address fields of the delivery info merged instead.
     */
    private fun setupDelivery() {
        synchronized(this.fieldsSetupLock) {
            val resultIntent = this.lastDeliveryResult
            val fields = this.allFields
            if (resultIntent == null || fields == null) {
                return
            }
            if (resultIntent.hasExtra(HalvaDeliveryCityInfoActivity.EXTRA_FIELDS)) {
                fields.merge(resultIntent.getParcelableExtra<InputBundle>(HalvaDeliveryCityInfoActivity.EXTRA_FIELDS))
            } else if (resultIntent.hasExtra(HalvaDeliveryCityInfoActivity.EXTRA_DELIVERY_INFO)) {
                val info = resultIntent.getParcelableExtra<DeliveryCityInfo>(
                        HalvaDeliveryCityInfoActivity.EXTRA_DELIVERY_INFO)
                fields.merge(info.addressFields)
            }
            this.lastDeliveryCity = resultIntent.getStringExtra(BUNDLE_DELIVERY_CITY)
            this.lastDeliveryResult = null
        }
    }

    /**
     * A mapping value that is a string copies one recognized value. A JSON array joins the trimmed
     * values of the named entries with single spaces and skips names that were not recognized:
     * ["surname", "name"] with "Ivanov " and "Ivan" gives "Ivanov Ivan". A blank result leaves the
     * field unchanged. If two recognition fields share a name, toMap keeps the last one.
     */
    private fun processScanData(fieldsToScanDataMapping: JSONObject, scanData: List<RecognitionField>) {
        val fields = allFields ?: return
        val recognitionMap = scanData.map { it.name to it }.toMap()
        val keys = fieldsToScanDataMapping.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            val inputField = fields.findField(key) ?: continue
            val value = fieldsToScanDataMapping.get(key)
            if (value is String) {
                val recognitionField = recognitionMap[value] ?: continue
                val recognitionValue = recognitionField.value.trim()
                if (recognitionValue.isEmpty()) {
                    continue
                }
                inputField.controller.directInsertWithFormatter(recognitionValue)
            } else if (value is JSONArray) {
                val builder = StringBuilder()
                for (i in 0 until value.length()) {
                    val keyObject = value.get(i)
                    if (keyObject is String) {
                        val recognitionField = recognitionMap[keyObject] ?: continue
                        builder.append(recognitionField.value.trim())
                        builder.append(" ")
                    }
                }
                val recognitionValue = builder.trim().toString()
                if (recognitionValue.isEmpty()) {
                    continue
                }
                inputField.controller.directInsertWithFormatter(recognitionValue)
            }
        }
    }

    /**
     * An overlay fragment may use up the back press. Otherwise an editable form saves what it can,
     * without waiting, and then exits. Any other status just exits.
     */
    override fun onBackPressed() {
        val fragment = this.supportFragmentManager.findFragmentById(ADDITIONAL_FRAGMENT_CONTAINER_ID)
        if (fragment != null && fragment is BackButtonListener && fragment.consumeBackButton()) {
            this.hideKeyboard()
        } else if (this.formStatus.isReady) {
            var bundle: InputBundle = this.allFields ?: return this.onExit()
            // Before the form has an id, only step 0 is saved, and the preset values go along with
            // it.
            val isFirstSave = this.uid == 0L
            if (isFirstSave) {
                if (this.stepsData.isEmpty()) {
                    return this.onExit()
                }
                bundle = this.stepsData[0].data
            }
            this.applyAdCampaignTracker(bundle)

            // The collector starts empty. Fields that pass the filter are then put into it, keyed
            // by developerNote.
            val resultCollector = HashMap(bundle.fieldsMap).apply { clear() }
            // Presets are compared only on a first save. Later saves keep any valid field.
            val presetPairs = if (isFirstSave) this.presetValues?.map { it.key to it.value }?.toMap() else null

            bundle.fields
                    ?.filter {
                        val value: Any? = it.value
                        if (isFirstSave) {
                            when {
                                it.isSelectable && it.controller.position == 0 -> false
                                it.isCheckbox && !it.controller.booleanValue -> false
                                // Unselected choices (position 0), unchecked boxes, hidden fields
                                // and fields still equal to their preset are dropped. The rest are
                                // kept only if valid. A null value compares as the text "null".
                                !it.isHidden && presetPairs?.get(it.developerNote) != value.toString() -> it.isValid(false)
                                else -> false
                            }
                        } else {
                            it.isValid(false)
                        }
                    }
                    ?.forEach {
                        resultCollector[it.developerNote] = it
                    }

            // On later saves, mirrored fields and their mirror targets are added even when they
            // fail validation, replacing earlier entries with the same key.
            if (!isFirstSave) {
                for (field in bundle.fields) {
                    if (field.isMirrored) {
                        resultCollector[field.developerNote] = field
                        // Fields flagged as mirrored are expected to have a mirrorFields list.
                        // Names that match no field are skipped.
                        for (fieldName in field.mirrorFields!!) {
                            bundle.findField(fieldName)?.also { mirrorField ->
                                resultCollector[fieldName] = mirrorField
                            }
                        }
                    }
                }
            }

            // When nothing passes the filters, no request is sent and the form simply closes.
            if (resultCollector.isNotEmpty()) {
                val fieldsToSave = InputBundle(ArrayList(resultCollector.values))
                val request = if (isFirstSave)
                    RequestFactory.getFormSaveWithPresetsRequest(this.FORM_NAME, fieldsToSave, this.presetValues, this.uid)
                else
                    RequestFactory.getFormSaveRequest(this.FORM_NAME, fieldsToSave, this.uid, null, false)
                // The save result is not handled here, because the activity closes right after
                // sending it.
                this.executeRequest(request, RequestListeners.RequestResultOk(), false)
            }
            this.onExit()
        } else {
            this.onExit()
        }
    }

    /**
     * Outside dev builds, if a PIN is set but has not been entered, the login screen opens first,
     * with a flag to hold back presses after the PIN. The activity then finishes through the base
     * back handling and deletes the session's photos.
     */
    protected fun onExit() {
        if (!MelneLinApplication.isDevBuild()) {
            val preferencesManager = MelneLinApplication.getPreferencesManager()
            if (preferencesManager.userSettings.isPinSet && !MelneLinApplication.getPreferencesManager().isPinEntered) {
                val intent = LoginActivity.getStartIntent(this, false)
                intent.putExtra("EXTRA_HOLD_BACK_PRESSED_AFTER_PIN", true)
                startActivity(intent)
            }
        }
        super.onBackPressed()
        this.clearUserPhotos()
    }

    private fun clearUserPhotos() {
        this.photoUri.forEach(this::clearUri)
        this.photoUri.clear()
    }

    /**
     * Tries to delete the path as a plain file and then through the content resolver. Each failure
     * is ignored on its own, so one failing does not stop the other.
     */
    private fun clearUri(uri: Uri?) {
        if (uri == null) {
            return
        }
        try {
            val file = File(uri.path)
            if (file.exists()) {
                file.delete()
            }
        } catch (ignored: Exception) {

        }
        try {
            this.contentResolver.delete(uri, null, null)
        } catch (ignored: Exception) {

        }
    }

    /**
     * Photo and attach callbacks are ignored unless the overlay fragment implements the matching
     * callback.
     */
    override fun onPhotoAction(fieldName: String, photoUri: Uri, frontCamera: Boolean) {
        val fragment = this.supportFragmentManager.findFragmentById(ADDITIONAL_FRAGMENT_CONTAINER_ID)
        if (fragment != null && fragment is OneByOnePhotoFieldController.PhotoCallback) {
            fragment.onPhotoAction(fieldName, photoUri, frontCamera)
        }
    }

    override fun onAttachDocument(fieldName: String) {
        val fragment = this.supportFragmentManager.findFragmentById(ADDITIONAL_FRAGMENT_CONTAINER_ID)
        if (fragment != null && fragment is OneByOneAttachDocFieldController.AttachCallback) {
            fragment.onAttachDocument(fieldName)
        }
    }

    /**
     * Clicks the first scan passport button on the current step to start the scan, then closes the
     * chooser.
     */
    fun onPhotoAuto() {
        for (field in this.stepsData[this.currentStep].data.fields) {
            if (field.type == InputFieldType.ScanPassportButton) {
                field.controller.view?.performClick()
                break
            }
        }
        this.removeAdditionalFragment()
    }

    fun onPhotoManual() {
        this.removeAdditionalFragment()
    }

    /**
     * Leaving the chooser backwards also moves the form back one step.
     */
    fun onPhotoBack() {
        this.removeAdditionalFragment()
        this.onPrevButtonClick()
    }

    fun onUpdateClick() {
        ToastUtils.openUrl(this, "http://play.google.com/store/apps/details?id=com.torrelio")
    }

    /**
     * The location narrows address suggestions only for the delivery address field.
     */
    override fun executeDaDataRequest(request: Request, senderFieldName: String?) {
        if (senderFieldName == FIELD_DELIVERY_ADDRESS && !this.cityDaDataLocation.isNullOrEmpty()) {
            request.addParam("LOCATION_PARAMETER", this.cityDaDataLocation)
        }
        super.executeDaDataRequest(request, senderFieldName)
    }

    /**
     * Errors go to ErrorListener, which closes the form if nothing has been drawn yet.
     */
    private inner class FieldsRequestListener : MelneLinActivity.ActivityRequestListener(this@HalvaNativeFormActivity,
            ErrorListener(), RequestType.FormFields) {
        override fun onSuccess(request: Request, resultData: Bundle) {
            val operation = resultData
                    .getParcelable<FormFieldsResult>("com.torrelio.data.extras.operationResult")
            // Identity and delivery data are copied before applyStatus. A status outside ready,
            // phone confirm and soft decline therefore shows the final screen and builds no steps.
            if (isSuccess(operation)) {
                uid = operation.uid
                phoneNumberForLogin = operation.phoneNumber
                cityDaDataLocation = operation.delivery?.daDataLocation
                hasDelivery = !operation.delivery?.serviceFields.isNullOrEmpty()
                deliveryCity = operation.delivery?.city.orEmpty()
                applyStatus(operation.status, operation.statusParams)
                if (formStatus.isReady || formStatus.isNeedPhoneConfirm || formStatus == FormStatus.SOFT_DECLINED) {
                    // Steps are built on the io scheduler and applied on the main thread. A step
                    // with viewType "scan_view" is marked as the passport scan step, and every
                    // step starts as not valid until validated.
                    val disposable = Observable.fromIterable(operation.steps)
                            .map {
                                StepData(it.id, it.order, it.title, it.showBottomAd, it.viewType == "scan_view",
                                        it.showDelivery, it.showDeliveryBottomAd,
                                        InputBundle(it.fields.map { field -> field.toInputField() }), false)
                            }
                            .toList()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe { it ->
                                setupData(it)
                                setFieldsValue(operation.presetValues)
                                applyFieldsModifyVisible(operation.fieldsVisibility)
                                applyFieldsModifyEditable(operation.fieldsEditable)
                                // A soft decline still loads the data but hides the form controls,
                                // so the final screen stays in front.
                                if (formStatus.isReady || formStatus.isNeedPhoneConfirm) {
                                    switchToStep(findCurrentStep(stepsData))
                                } else {
                                    mainScroll.visibility = View.GONE
                                    prevButton.visibility = View.GONE
                                    sendButton.visibility = View.GONE
                                }
                                // This runs last, so restored input and pending child results are
                                // written over the presets just applied.
                                setupSavedValues()
                            }
                    disposables.add(disposable)
                }
            } else {
                onOperationResultError(request.type, operation)
            }
        }
    }

    /**
     * Handles save responses. It updates the same identity and delivery data as the fields
     * listener.
     */
    private inner class FormRequestListener : MelneLinActivity.ActivityRequestListener(this@HalvaNativeFormActivity,
            RequestType.FormFields) {
        override fun onSuccess(request: Request, resultData: Bundle) {
            val operation = resultData.getParcelable<FormFieldsResult>(
                    "com.torrelio.data.extras.operationResult")
            if (isSuccess(operation)) {
                uid = operation.uid
                phoneNumberForLogin = operation.phoneNumber
                cityDaDataLocation = operation.delivery?.daDataLocation
                hasDelivery = !operation.delivery?.serviceFields.isNullOrEmpty()
                deliveryCity = operation.delivery?.city.orEmpty()
                applyStatus(operation.status, operation.statusParams)
                var isConfirm = false
                if (request.hasParam(RequestParam.IS_CONFIRM)) {
                    isConfirm = request.getBooleanParam(RequestParam.IS_CONFIRM)
                }
                // A confirm save does not move the form. Other saves reapply the server's presets,
                // visibility and editability, then jump to the first invalid step.
                if (!isConfirm && (formStatus.isReady || formStatus.isNeedPhoneConfirm)) {
                    setFieldsValue(operation.presetValues)
                    applyFieldsModifyVisible(operation.fieldsVisibility)
                    applyFieldsModifyEditable(operation.fieldsEditable)
                    switchToStep(findCurrentStep(stepsData))
                }
                // The hook runs after every successful save, confirm or not, with the step now on
                // screen.
                onStepSuccess(currentStep, isConfirm)
            } else {
                onOperationResultError(request.type, operation)
            }
        }
    }

    private inner class RegisterListener : MelneLinActivity.ActivityRequestListener(this@HalvaNativeFormActivity,
            RequestType.LoginWithNumber, RequestType.LoginWithPIN) {
        override fun onSuccess(request: Request, resultData: Bundle) {
            val userRegistration: UserRegistration = resultData.getParcelable(
                    "com.torrelio.data.extras.operationResult")
            // Returned cases stop here. Codes not listed fall through to the generic error after
            // the when.
            when (userRegistration.responseCode) {
                ResponseCode.Ok -> {
                    // After a successful code check the token and cleaned phone are stored. The
                    // login screen opens without PIN creation, and its result arrives as
                    // REQ_AFTER_LOGIN.
                    MelneLinApplication.getPreferencesManager().setAuthData(PreferencesKeys.fromToken(userRegistration.token))
                    MelneLinApplication.getPreferencesManager().setPhoneNumber(
                            PhoneUtils.cleanPhone(this@HalvaNativeFormActivity.phoneNumberForLogin))
                    val intent = LoginActivity.getStartIntent(this@HalvaNativeFormActivity, false)
                    intent.putExtra("EXTRA_SKIP_PIN_CREATING", true)
                    this@HalvaNativeFormActivity.startActivityForResult(intent, REQ_AFTER_LOGIN)
                    return
                }
                // A code was sent: the content comes back and the resend countdown starts over.
                ResponseCode.EnterCode, ResponseCode.NewUser -> {
                    showLoginProgress()
                    phoneConfirmView?.onCodeSent()
                    smsTimer?.cancel()
                    smsTimer = SmsTimer().start()
                    return
                }
                // A rejected number ends phone confirmation and returns to editing the current
                // step, where the number can be corrected.
                ResponseCode.WrongMSISDN, ResponseCode.WrongMSISDNLength, ResponseCode.UnknownMSISDNCode, ResponseCode.EmptyMSISDN -> {
                    onOperationResultError(request.type, userRegistration)
                    this@HalvaNativeFormActivity.showLoginProgress()
                    applyStatus(FormStatus.EDIT)
                    switchToStep(currentStep)
                    return
                }
                ResponseCode.SmsCodesLimitExceeded -> {
                    onOperationResultError(request.type, userRegistration)
                    // The block length comes in seconds and is stored in milliseconds from now, so
                    // 60 becomes 60000. The block timer then takes over the buttons.
                    MelneLinApplication.getPreferencesManager().setRegistrationBlockDuration(TimeUnit.SECONDS.toMillis(userRegistration.blockSeconds))
                    MelneLinApplication.getPreferencesManager().setRegistrationBlockStart(System.currentTimeMillis())
                    this@HalvaNativeFormActivity.smsCodeBlockTimer.run()
                    return
                }
                else -> {
                }
            }
            // Any other code shows the error and clears the typed SMS code so it can be entered
            // again.
            onOperationResultError(request.type, userRegistration)
            phoneConfirmView?.pinCodeView?.setText("")
        }
    }

    /**
     * One server step: its fields as a bundle plus display flags. isValid is mutable and is
     * refreshed by validateStep, so it reflects the last check, not live input.
     */
    inner class StepData(
            val id: String,
            val order: Int,
            val title: String,
            val showBottomAd: Boolean,
            val hasPassportScreenFlag: Boolean,
            val showDelivery: Boolean,
            val showDeliveryBottomAd: Boolean,
            val data: InputBundle,
            var isValid: Boolean) : Comparable<StepData> {

        /**
         * Steps compare by their server order value alone.
         */
        override fun compareTo(other: StepData): Int {
            return this.order.compareTo(other.order)
        }
    }

    /**
     * Ticks once per second for ACTION_TEXT_SHOW_DELAY and passes the time left to the SMS code
     * view.
     */
    private inner class SmsTimer : CountDownTimer(LoginActivity.ACTION_TEXT_SHOW_DELAY, 1000L) {
        override fun onTick(millisUntilFinished: Long) {
            phoneConfirmView?.updateTimer(millisUntilFinished)
        }

        override fun onFinish() {
            phoneConfirmView?.onTimerFinished()
        }
    }

    /**
     * Closes the form when an error arrives before anything was drawn, so the user is not left on
     * an empty progress screen.
     */
    private inner class ErrorListener : ErrorMessageListener {
        override fun onErrorOkPressed() {
            if (this@HalvaNativeFormActivity.isEmpty()) {
                this@HalvaNativeFormActivity.onExit()
            }
        }
    }

    companion object {
        /**
         * Field name that executeDaDataRequest matches to add the delivery location.
         */
        val FIELD_DELIVERY_ADDRESS = "delivery_address"

        /**
         * Request code matched in onActivityResult for scan results.
         */
        val REQ_SCAN_PASSPORT = 1064

        private val REQ_DELIVERY = 1068
        private val REQ_AFTER_LOGIN = 1071
        private val REQ_SNILS_OR_INN = 1080

        /**
         * Keys used to save and restore form state across recreation.
         */
        private val BUNDLE_CURRENT_FIELDS: String by bundleKey()
        private val BUNDLE_PHOTO_URI: String by bundleKey()
        val BUNDLE_DELIVERY_CITY: String by bundleKey()
        private val BUNDLE_SCAN: String by bundleKey()
        private val BUNDLE_DELIVERY: String by bundleKey()
        private val BUNDLE_SNILS_OR_INN: String by bundleKey()
        private val BUNDLE_CURRENT_STEP: String by bundleKey()

        /**
         * Container in which overlay fragments are placed, found and removed.
         */
        val ADDITIONAL_FRAGMENT_CONTAINER_ID = R.id.root

        /**
         * The form intent comes from the payment session router rather than naming this class
         * directly, since it is abstract.
         */
        fun startingIntent(context: Context): Intent {
            return PaymentSession.getHalvaRouter().getFormIntent(context)
        }
    }
}
