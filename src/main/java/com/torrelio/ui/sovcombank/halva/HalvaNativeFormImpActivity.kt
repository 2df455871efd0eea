/*
 * Runs the Halva full-form screen. It shows a result view after the last step and moves an
 * action-bar progress drawable forward as steps change. When the first step succeeds, it reports
 * that step's field values to Branch. Tapping an editable field opens a one-by-one fragment for
 * the current step; on success, that fragment's values merge back into the form's fields. The
 * animator is lateinit, so switchToStep and showFinalScreen depend on onPostCreate having set it.
 */
package com.torrelio.ui.sovcombank.halva

import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View.GONE
import android.view.View.OnClickListener
import android.view.View.VISIBLE
import com.torrelio.R
import com.torrelio.MelneLinApplication
import com.torrelio.ui.service.onebyone.presentation.view.OneByOneFieldsFragment
import io.branch.referral.Branch
import kotlinx.coroutines.experimental.launch
import org.json.JSONObject
import melnelin.ConfigStorage
import melnelin.DrawableLevelAnimator
import melnelin.DrawableResources
import melnelin.FieldCollector
import melnelin.HalvaFormConfirmEvent
import melnelin.HalvaShortFormEvent
import melnelin.InputField
import melnelin.OneByOneFieldsProvider
import melnelin.Request
import melnelin.ToastUtils
import melnelin.runInBackground
import melnelin.uiDispatcher

class HalvaNativeFormImpActivity : HalvaNativeFormActivity(), OneByOneFieldsProvider {

    override val FORM_NAME: String = "HalvaFullNativeForm_ExternalFillingFields"
    private val resultView: MelnelinHalvaFormResultView by lazy(LazyThreadSafetyMode.NONE) { MelnelinHalvaFormResultView(this) }
    /**
     * Set through bindExternalInputBundle. When it is non-null, getInputBundle uses its result
     * instead of getAllFields.
     */
    private var externalBundleProvider: (() -> FieldCollector)? = null
    private lateinit var progressBarAnimator: DrawableLevelAnimator

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // The cast requires this resource to be a LayerDrawable. Only the progress layer's level
        // is animated, while the whole layer stack becomes the action bar background.
        val progressLayer = DrawableResources.getDrawable(this, R.drawable.bg_progress_halva_form_action_bar) as LayerDrawable
        val progressDrawable = progressLayer.findDrawableByLayerId(android.R.id.progress)
        progressBarAnimator = DrawableLevelAnimator(progressDrawable)
        supportActionBar?.setBackgroundDrawable(progressLayer)
    }

    override fun onCreateAfterInit(savedInstanceState: Bundle?) {
        resultContainer.addView(resultView)
        resultView.visibility = GONE
        resultView.virtualHalvaClickListener = OnClickListener { ToastUtils.openActivity(this@HalvaNativeFormImpActivity, HalvaVirtualInfoActivity::class.java) }
        resultView.buttonListener = OnClickListener { onResultButtonClick() }

        // Because the default is empty, the credit-history link stays hidden unless the config
        // holds a non-empty URL.
        val url = ConfigStorage.getInstance().getString("halva_card_credit_history", "")
        if (url.isEmpty()) {
            resultView.setSovcomDoctorUrlViewVisibility(GONE)
        } else {
            resultView.setSovcomDoctorUrlViewVisibility(VISIBLE)
            resultView.setSovcomDoctorUrlClickListener(OnClickListener { ToastUtils.openUrl(this@HalvaNativeFormImpActivity, url) })
        }

        // The result view is attached and hidden before the base setup runs.
        super.onCreateAfterInit(savedInstanceState)
    }

    override fun showFinalScreen(status: FormStatus, statusParams: FormStatus.StatusParams?) {
        resultView.setFormResult(status)
        resultView.visibility = VISIBLE

        // Animating to the step count fills the bar completely.
        progressBarAnimator.animateToStep(progressBarAnimator.getStepCount())
    }

    override fun switchToStep(stepIndex: Int) {
        super.switchToStep(stepIndex)
        progressBarAnimator.setStepCount(stepsData.size)
        // Step 0 maps to level 0, and every later step maps one ahead. With 4 steps, currentStep 1
        // animates to 2 and currentStep 3 animates to 4, the full count.
        progressBarAnimator.animateToStep(if (currentStep == 0) 0 else currentStep + 1)
    }

    override fun onStepSuccess(stepIndex: Int, isConfirm: Boolean) {
        super.onStepSuccess(stepIndex, isConfirm)
        if (stepIndex == 0) {
            HalvaShortFormEvent().send()
            // Report the first step's field values to Branch
            launch(uiDispatcher) {
                // The JSON is built off the UI thread, and the Branch call resumes on
                // uiDispatcher. Keys are each field's developerNote, so a repeated note overwrites
                // the earlier value.
                val pair = runInBackground {
                    val fields = stepsData[0].data.fields
                    val info = JSONObject()
                    for (field in fields) {
                        info.put(field.developerNote, field.value)
                    }
                    info to info.toString()
                }.await()
                Branch.a(MelneLinApplication.getContext()).userCompletedAction("halva_short", pair.first)
            }
        }
        if (isConfirm) {
            HalvaFormConfirmEvent().send()
        }
    }

    override fun getInputBundle(): FieldCollector? {
        // The elvis fallback applies only when no provider is bound.
        return externalBundleProvider?.invoke() ?: getAllFields()
    }

    override fun bindExternalInputBundle(bundleProvider: (() -> FieldCollector)?) {
        externalBundleProvider = bundleProvider
    }

    override fun additionalSaveFormFields(request: Request) {
    }

    override fun getOnViewClickListener(source: InputField): OnClickListener? {
        // Read-only fields get no click listener.
        if (source.isReadOnly) return null
        return OnClickListener {
            val fields = stepsData[currentStep].data
            // The fragment is given the current step's data and the tapped field's developerNote,
            // and it replaces whatever is in the fragment container.
            val fragment = OneByOneFieldsFragment.createInstance(fields, source.developerNote)
            supportFragmentManager.beginTransaction()
                    .replace(fragmentContainerId(), fragment)
                    .commit()
        }
    }

    override fun onOneByOneSuccess(fields: FieldCollector, photoUri: List<Uri>) {
        hideKeyboard()
        removeAdditionalFragment()
        onHideOneByOne()

        // Photo URIs are appended, not replaced, so repeated successes accumulate them.
        getAllFields()?.fillFrom(fields)
        getAllFields()?.updateState(true, true)
        photoUri().addAll(photoUri)
    }
}
