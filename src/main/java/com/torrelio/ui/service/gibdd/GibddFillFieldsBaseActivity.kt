/*
 * Base screen for a payment flow that collects a document type and a document number, and can flip
 * between the input form and an image for the selected document type. Once the service data loads,
 * it checks that both fields exist and attaches a listener that picks the image from the selected
 * item's code. It also adds a tip icon to the number field and hides the card and amount fields.
 * While the image is visible, both Back and the action button flip back to the fields; otherwise
 * Back defers to canBackPressed and the button calls onPay. A chosen history item has its API key
 * names mapped to app field names before the values are applied.
 */
package com.torrelio.ui.service.gibdd

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import com.rengwuxian.materialedittext.MaterialAutoCompleteTextView
import com.rengwuxian.materialedittext.MaterialEditText
import com.torrelio.data.input.ActionSource
import com.torrelio.ui.service.CommonPaymentActivity
import melnelin.FieldChangeListener
import melnelin.FieldNameMapping
import melnelin.FieldSource
import melnelin.GroupIds
import melnelin.InputField
import melnelin.Localizer
import melnelin.PaymentHistoryItem
import melnelin.R
import melnelin.Request
import melnelin.RequestFactory
import melnelin.ServiceRepository
import melnelin.MelnelinSettings
import melnelin.ViewUtils

abstract class GibddFillFieldsBaseActivity : CommonPaymentActivity() {

    // У спящихся сервисов, что входят в GibddFillFieldsBaseActivity должны быть одинаковые названия полей
    protected val documentType: InputField get() = paymentInfo.getField(DOCUMENT_TYPE_FIELD_NAME)
    /**
     * The field is looked up by name on every access, and the name is the "phoneNumber" constant
     * below; only onSuccessInitServiceData checks that it exists.
     */
    private val documentNumber: InputField get() = paymentInfo.getField(DOCUMENT_NUMBER_FIELD_NAME)
    /**
     * LazyThreadSafetyMode.NONE does no locking, so these views must be touched only from the UI
     * thread.
     */
    internal val userDataContainer: ViewGroup by lazy(LazyThreadSafetyMode.NONE) { findViewById<ViewGroup>(R.id.user_data_container) }
    private val documentImage: ImageView by lazy(LazyThreadSafetyMode.NONE) { findViewById<ImageView>(R.id.document_type_image) }
    /**
     * The keyboard is hidden before the flip so it does not stay over the image.
     */
    private val swipeClickListener = View.OnClickListener {
        ViewUtils.hideKeyboard(this)
        swipeToImage()
    }

    /**
     * The text is applied in both setPayButton and setupPayment.
     */
    protected abstract val actionButtonText: String

    /**
     * If a subclass returns false, Back does nothing while the fields are shown.
     */
    protected open fun canBackPressed(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titleBar.setBackVisible(false)
        val title = Localizer.getInstance().getString(R.string.PreviousPayments_ManyPayments_GIBDDTitle)
        titleBar.setTitle(title)
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.activity_gibdd_user_data
    }

    override fun onSuccessInitServiceData() {
        // Both fields are checked before super runs, so a missing field reports through
        // onInitError and nothing else is set up.
        if (paymentInfo.getField(DOCUMENT_TYPE_FIELD_NAME) == null || paymentInfo.getField(DOCUMENT_NUMBER_FIELD_NAME) == null) {
            onInitError("GibddUserDataActivity field is null")
            return
        }

        super.onSuccessInitServiceData()

        val typeListener: FieldChangeListener = object : FieldChangeListener {
            override fun onFieldChanged(field: InputField, source: ActionSource): Boolean {
                // A null selection, or any code other than "driver" or "vehicle", leaves the
                // current image unchanged.
                when (field.selectedItem?.code) {
                            "driver" -> documentImage.setImageResource(R.drawable.gibdd_license_opt)
                            "vehicle" -> documentImage.setImageResource(R.drawable.gibdd_registr_opt)
                        }
                return false
            }
        }

        documentType.controller.addChangeListener(typeListener)
        // The listener is called once right away so the image matches the selection that is
        // already there.
        typeListener.onFieldChanged(documentType, ActionSource.Unknown)

        val documentNumberController = documentNumber.controller

        // Both view types get the same icon and handler; any other data view type gets no tip
        // icon.
        with(documentNumberController.dataView) {
            when(this){
                is MaterialEditText -> {
                    setIconRight(R.drawable.icn_tip)
                    setOnRightButtonClickListener(swipeClickListener)
                }
                is MaterialAutoCompleteTextView -> {
                    setIconRight(R.drawable.icn_tip)
                    setOnRightButtonClickListener(swipeClickListener)
                }
            }
        }

        // disableAndHide(true) is applied to each card, amount and total field, so only the
        // document fields stay on the form.
        paymentInfo.cards.controller.disableAndHide(true)
        paymentInfo.amount.controller.disableAndHide(true)
        paymentInfo.total.controller.disableAndHide(true)
        paymentInfo.cardNumber.controller.disableAndHide(true)
        paymentInfo.cvv.controller.disableAndHide(true)
        paymentInfo.cvvNew.controller.disableAndHide(true)
        paymentInfo.expirationDate.controller.disableAndHide(true)
    }

    override fun hideIdentityInfo() {
        paymentInfo?.hideIdentityFields()
    }

    override fun onBackPressed() {
        // The image check comes first, so Back from the image always returns to the fields, even
        // when canBackPressed is false.
        if (isImageShowed()) {
            swipeToFields()
        } else if (canBackPressed()) {
            super.onBackPressed()
        }
    }

    /**
     * Both animators start together. The pay button hides as soon as the flip starts, and the
     * input container is removed only when the flip-out ends.
     */
    private fun swipeToImage() {
        val outAnimator = AnimatorInflater.loadAnimator(this, R.animator.flip_left_out)
        outAnimator.setTarget(userDataContainer)
        outAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                mInputFieldsContainer.visibility = View.GONE
            }

            override fun onAnimationStart(animation: Animator) {
                payButton.visibility = View.INVISIBLE
            }
        })
        outAnimator.start()

        val inAnimator = AnimatorInflater.loadAnimator(this, R.animator.flip_left_in)
        inAnimator.setTarget(documentImage)
        inAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                documentImage.visibility = View.VISIBLE
            }
        })
        inAnimator.start()
    }

    /**
     * This mirrors swipeToImage. The pay button reappears only after the flip-in ends.
     */
    private fun swipeToFields() {
        val outAnimator = AnimatorInflater.loadAnimator(this, R.animator.flip_right_out)
        outAnimator.setTarget(documentImage)
        outAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                documentImage.visibility = View.GONE
            }
        })
        outAnimator.start()

        val inAnimator = AnimatorInflater.loadAnimator(this, R.animator.flip_right_in)
        inAnimator.setTarget(userDataContainer)
        inAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                mInputFieldsContainer.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                payButton.visibility = View.VISIBLE
            }
        })
        inAnimator.start()

    }

    private fun isImageShowed(): Boolean {
        // Visibility is the only record of which side is showing. Inside swipeToFields the image
        // counts as shown until its flip-out ends, so a repeated Back press during the animation
        // starts another flip.
        return documentImage.visibility == View.VISIBLE
    }

    override fun inflateViews() {
        super.inflateViews()
        // Tapping the image flips back to the fields.
        documentImage.setOnClickListener { swipeToFields() }
    }

    override fun setPayButton(actionBtn: Button) {
        super.setPayButton(actionBtn)
        actionBtn.text = actionButtonText
        // This replaces the listener set by super, so payment starts only while the fields are
        // showing.
        actionBtn.setOnClickListener {
            if (isImageShowed()) {
                swipeToFields()
            } else {
                onPay()
            }
        }
    }

    override fun setupPayment() {
        super.setupPayment()
        // The label is set again after the parent's setup so it stays actionButtonText.
        payButton.text = actionButtonText
    }


    override fun getPaymentHistoryRequest(): Request {
        return RequestFactory.getServicePaymentsRequest(GroupIds.SERVICE_ID_GIBDD_PAYMENT)
    }

    override fun isServicePaymentHistoryAvailable(): Boolean {
        return MelnelinSettings.getInstance().isPaymentHistoryEnabled()
    }

    override fun getPaymentInfoForServicePaymentHistory(): FieldSource? {
        return paymentForHistoryHelper
    }

    /**
     * This is computed once. If findService returns null on first access, the helper stays null
     * for the life of the activity.
     */
    private val paymentForHistoryHelper: FieldSource? by lazy(LazyThreadSafetyMode.NONE) {
        val category = ServiceRepository.findService(GroupIds.SERVICE_ID_GIBDD_PAYMENT)
        return@lazy if (category == null) null else FieldSource(category)
    }

    override fun onServicePaymentHistoryItemSelect(data: PaymentHistoryItem, byUserChoice: Boolean) {
        if (paymentInfo != null) {
            // History keys come in API naming; translate them to the app's field names
            val fields = LinkedHashMap<String, Any>()
            // For example, a key found in apiToApp() is replaced by its app name, and a key not
            // found is kept as-is. LinkedHashMap keeps the history item's order.
            for (entry in data.mappedValue.entries) {
                val fieldNameFromApiToApp = FieldNameMapping.apiToApp()[entry.key]
                val key = fieldNameFromApiToApp ?: entry.key
                fields.put(key, entry.value)
            }
            paymentInfo.setFieldValues(fields)
            // Notifying as a User change re-runs the type listener, so the image follows the
            // restored document type.
            documentType.controller.notifyChange(ActionSource.User)
        }
    }

    companion object {
        const val DOCUMENT_TYPE_FIELD_NAME = "document_type"
        /**
         * Every service that uses this screen must name its document number field "phoneNumber".
         */
        const val DOCUMENT_NUMBER_FIELD_NAME = "phoneNumber"
    }

}
