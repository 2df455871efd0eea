/*
 * Shows a full-screen dialog that holds a copy of one input field, lets the user fill it through
 * the DaData controller, and hands the outcome back to the hosting activity. show passes a blanked
 * copy of the field as an argument. onCreateView builds that field's view, keeps the latest result
 * map from the suggestion delegate, and reports through DaDataFromDialogCallback when data is
 * ready, when Clear is tapped or when the dialog is cancelled. Between onResume and onPause the
 * activity's suggestion progress drives the progress and error views.
 */
package com.torrelio.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import com.torrelio.ui.common.InputFieldsBaseActivity
import melnelin.ConstantDelegates
import melnelin.DaDataController
import melnelin.InputField
import melnelin.InputFieldViews
import melnelin.ParcelUtils
import melnelin.R
import melnelin.SuggestionDataMappingDelegate
import melnelin.SuggestionProcessHost
import melnelin.ViewUtils

class DaDataDialogFragment : MelneLinDialogFragment() {

    override fun getDialogTag(): String {
        return "DaDataDialogFragment"
    }

    /**
     * Loading shows only the progress view, success hides all three views, and an error shows the
     * error text with its retry action.
     */
    private val suggestionProcessListener = object : InputFieldsBaseActivity.SuggestionProcessListener {

        override fun onSuggestionsLoading() {
            progress.visibility = VISIBLE
            errorText.visibility = GONE
            errorAction.visibility = GONE
        }

        override fun onSuggestionsLoaded() {
            progress.visibility = GONE
            errorText.visibility = GONE
            errorAction.visibility = GONE
        }

        override fun onSuggestionsError() {
            progress.visibility = GONE
            errorText.visibility = VISIBLE
            errorAction.visibility = VISIBLE
        }
    }

    private lateinit var progress: View
    private lateinit var errorText: View
    private lateinit var errorAction: View
    /**
     * Stays null until the delegate's onResultData runs, so a data-ready signal before any result
     * sends null data.
     */
    private var resultData: Map<String, String>? = null
    private lateinit var resultSenderFieldName: String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_dadata_dialog, container, false)
        progress = v.findViewById(R.id.progress)
        errorText = v.findViewById(R.id.error_text)
        errorAction = v.findViewById(R.id.error_action)
        // Retry resends the request using the text currently in the dialog's copy of the field.
        errorAction.setOnClickListener {
            field.controller.sendSuggestionRequest(field.controller.dataView as? TextView, field.stringValue)
        }
        val clear = v.findViewById<View>(R.id.clear)
        // Fixed fields get no Clear button; for other fields Clear sends an empty value and an
        // empty map under the stripped field name.
        if (field.isFixed) {
            clear.visibility = GONE
        } else {
            clear.setOnClickListener {
                sendResult(field.developerNote, "", mapOf(), field.dependentFields)
                ViewUtils.hideKeyboard(activity)
                dismiss(activity)
            }
        }
        val fieldsContainer = v.findViewById<ViewGroup>(R.id.fields_container)
        // Mark the dialog's copy of the field; sendResult strips the suffix again
        if (!field.developerNote.endsWith(NOTE_SUFFIX)) field.developerNote += NOTE_SUFFIX

        // Read after the suffix is added. The endsWith guard stops the suffix from doubling if the
        // view is rebuilt, because the lazy field is the same instance each time.
        resultSenderFieldName = field.developerNote
        (field.controller as? DaDataController)?.suggestionsEnabled = false

        // activity!! throws if the fragment is not attached.
        val inputView = InputFieldViews.create(activity, activity!!.layoutInflater, field)
        // Zero width with weight 1 lets the field fill the row's spare width, and index 0 puts it
        // before the other children.
        val lp = LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f)
        fieldsContainer.addView(inputView, 0, lp)

        (field.controller.dataView as? TextView)?.imeOptions = EditorInfo.IME_NULL

        // Only the result map is kept, and each call replaces the previous one; field names and
        // dependent fields are ignored.
        field.controller.suggestionDataMappingDelegate = object : SuggestionDataMappingDelegate {
            override fun onFieldsNames(fieldsNames: List<String>) {

            }

            override fun onResultData(senderFieldName: String, data: Map<String, String>) {
                resultData = data
            }

            override fun onDependentFields(daDataFieldName: String, dependentFields: List<String>) {
            }
        }

        (field.controller as? DaDataController)?.setOnDataReady(Runnable {
            // Sends the typed value with the last stored map, then hides the keyboard and closes
            // the dialog.
            sendResult(resultSenderFieldName, field.stringValue, resultData, field.dependentFields)
            ViewUtils.hideKeyboard(activity)
            dismiss(activity)
        })
        return v
    }

    /**
     * Back or an outside touch leads here, so the activity learns that no value was chosen.
     */
    override fun onCancel(dialog: DialogInterface?) {
        super.onCancel(dialog)
        (activity as? DaDataFromDialogCallback)?.onDaDataFromDialogCancel()
    }

    private fun sendResult(fieldName: String, fieldValue: String, data: Map<String, String>?, dependentFields: List<String>?) {
        (activity as? DaDataFromDialogCallback)?.onDaDataFromDialogResult(fieldName.removeSuffix(NOTE_SUFFIX), fieldValue, data, dependentFields)
    }

    /**
     * The listener is registered only while resumed; onPause passes null, so later progress events
     * no longer reach these views.
     */
    override fun onResume() {
        super.onResume()
        field.controller.focusAndShowKeyboard()
        (activity as? SuggestionProcessHost)?.setSuggestionProcessListener(suggestionProcessListener)
    }

    override fun onPause() {
        super.onPause()
        (activity as? SuggestionProcessHost)?.setSuggestionProcessListener(null)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The feature has to be requested before the dialog gets its content view, which
        // DialogFragment sets after this method returns.
        dialog.window.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        // Run in onStart, once the window exists, so the dialog fills the screen.
        dialog?.window?.setLayout(MATCH_PARENT, MATCH_PARENT)
    }

    /**
     * Reads the parcelled copy once; it throws if the arguments are missing.
     */
    private val field: InputField by lazy(LazyThreadSafetyMode.NONE) {
        arguments!!.getParcelable<InputField>(FIELD)
    }

    interface DaDataFromDialogCallback {
        fun onDaDataFromDialogCancel()
        fun onDaDataFromDialogResult(fieldName: String, fieldValue: String, data: Map<String, String>?, dependentFields: List<String>?)
    }

    companion object {

        private val FIELD by ConstantDelegates.constant<String>()
        /**
         * Appended to the copy's developer note while the dialog is open, and removed in
         * sendResult.
         */
        private const val NOTE_SUFFIX = "::DaDataDialogFragment::note_suffix"

        fun show(field: InputField, fragmentManager: FragmentManager) {
            // Edits in the dialog work on a parcel copy, so the caller's field stays unchanged;
            // value and display value are blanked so the dialog opens empty.
            val f = ParcelUtils.copy(field, InputField.CREATOR)
            f.value = ""
            f.displayValue = ""
            val args = Bundle()
            args.putParcelable(FIELD, f)
            val dialog = DaDataDialogFragment()
            dialog.arguments = args
            dialog.show(fragmentManager, dialog.getDialogTag())
        }
    }
}
