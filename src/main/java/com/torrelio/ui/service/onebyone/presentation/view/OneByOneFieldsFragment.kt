/*
 * Shows a set of input fields one at a time inside a ViewFlipper, with a title, a progress bar,
 * prev/next buttons and an options list, and leaves every decision to the injected presenter.
 * onCreateView binds the views and click handlers. onActivityCreated reads the parcelled field
 * bundle and the current field name from the arguments and starts the presenter. The presenter
 * then drives the screen through the view setters such as setFieldsViews, setTitle, setProgress
 * and setDisplayedPosition. Clicks pass the flipper's displayed child index back to the presenter.
 * Camera and document-picker results return through onActivityResult, and onDestroyView notifies
 * the presenter and drops every view reference.
 */
package com.torrelio.ui.service.onebyone.presentation.view

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextSwitcher
import android.widget.TextView
import android.widget.Toast
import android.widget.ViewFlipper
import com.torrelio.data.input.InputBundle
import com.torrelio.data.input.InputField
import com.torrelio.data.input.OneByOneAttachDocFieldController
import com.torrelio.data.input.OneByOnePhotoFieldController
import com.torrelio.data.model.NameValue
import com.torrelio.ui.BackButtonListener
import com.torrelio.ui.common.InputFieldsBaseActivity
import com.torrelio.ui.common.MelneLinActivity
import com.torrelio.ui.common.MelneLinFragment
import com.torrelio.ui.service.onebyone.presentation.presenters.OneByOneFieldsPresenter
import javax.inject.Inject
import melnelin.InputFieldViewFactory
import melnelin.IntentUtils
import melnelin.R
import melnelin.ToastUtils
import melnelin.ViewUtils
import melnelin.argument

class OneByOneFieldsFragment : MelneLinFragment(), OneByOneFieldsView, BackButtonListener,
    OneByOnePhotoFieldController.PhotoCallback, OneByOneAttachDocFieldController.AttachCallback {

    @Inject
    lateinit var presenter: OneByOneFieldsPresenter

    private var title: TextSwitcher? = null
    private var optionsSelector: ListView? = null
    private var fieldsContainerView: ViewFlipper? = null
    private var progressBar: ProgressBar? = null
    private var nextButton: TextView? = null
    private var progressText: TextView? = null

    /**
     * Created once per fragment instance rather than per view, so it outlives a view recreation
     * and is attached again to the new ListView in onCreateView.
     */
    private val optionsAdapter = OptionsAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_one_by_one_fields, container, false)

        title = view.findViewById(R.id.title)
        fieldsContainerView = view.findViewById(R.id.fields_container)
        progressBar = view.findViewById(R.id.progressBar)
        progressText = view.findViewById(R.id.progress_text)
        // The prev button only needs a click handler, so no reference to it is kept.
        view.findViewById<View>(R.id.prev_button).setOnClickListener(this::onPrevClickListener)
        nextButton = view.findViewById(R.id.next_button)
        nextButton?.setOnClickListener(this::onNextClickListener)
        view.findViewById<ListView>(R.id.list_view).apply {
            adapter = optionsAdapter

            onItemClickListener =
                    AdapterView.OnItemClickListener(this@OneByOneFieldsFragment::onOptionClickListener)

            // The list is stored so that showOptionsSelector and hideOptionsSelector can toggle
            // its visibility later.
            optionsSelector = this
        }
        view.findViewById<View>(R.id.close_button).setOnClickListener(this::onCloseClick)

        return view
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // The presenter writes its own state into the bundle and gets it back through the
        // savedInstanceState passed to start in onActivityCreated.
        presenter.saveState(outState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Both arguments are put by createInstance, and the !! throws if the fragment was built
        // without them.
        val fields: InputBundle = arguments!!.getParcelable(FIELDS)
        val currentFieldName: String = arguments!!.getString(CURRENT_FIELD_NAME)
        // Runs after onCreateView, so the views exist by the time the presenter calls back into
        // the setters below.
        presenter.start(savedInstanceState, fields, currentFieldName, activity!!)
    }

    override fun onResume() {
        super.onResume()

        (activity as? InputFieldsBaseActivity)?.onShowOneByOne()
    }

    /**
     * Adds exactly one flipper child per field, in list order, so a child index equals a field
     * index. For example, fields [A, B, C] where B gets no view give children 0, 1 and 2, with 1
     * an empty placeholder, so displayedChild 2 still shows C.
     */
    override fun setFieldsViews(fields: List<InputField>) {
        fields.forEach { field ->
            val view = InputFieldViewFactory.createView(activity,
                fieldsContainerView, layoutInflater, field)

            if (view == null) {
                fieldsContainerView!!.addView(View(context))
            } else {
                fieldsContainerView!!.addView(view)
            }
        }
    }

    private fun onPrevClickListener(view: View) {
        // The presenter only gets the index of the field currently shown and works out the move
        // from that.
        presenter.onPrevClick(fieldsContainerView!!.displayedChild)
    }

    private fun onNextClickListener(view: View) {
        presenter.onNextClick(fieldsContainerView!!.displayedChild, activity!!)
    }

    private fun onCloseClick(view: View?) {
        presenter.onCloseClick(activity!!)
    }

    private fun onOptionClickListener(adapterView: AdapterView<*>, view: View,
                                      position: Int, id: Long) {
        // The cast holds as long as the adapter is filled only through setData with NameValue
        // items.
        presenter.onOptionSelected(adapterView.getItemAtPosition(position) as NameValue)
    }

    override fun setTitle(text: String, withAnimation: Boolean) {
        title?.run {
            // Without animation both animations are cleared, so the new text replaces the old one
            // instantly.
            if (withAnimation) {
                setInAnimation(context, R.anim.field_title_fade_in)
                setOutAnimation(context, R.anim.field_title_fade_out)
            } else {
                setInAnimation(null)
                setOutAnimation(null)
            }
            setText(text)
        }
    }

    override fun setProgress(progress: Int, max: Int) {
        progressBar?.run {
            // Max and progress are scaled by the same factor, so the fill ratio is unchanged. For
            // example, 2 of 5 becomes 2000 of 5000, while the text below still uses the unscaled 2
            // and 5.
            this.max = max * PROGRESS_MULTIPLIER
            this.progress = progress * PROGRESS_MULTIPLIER
        }
        progressText?.run {
            this.text = getString(R.string.of, progress, max)
        }
    }

    override fun setDisplayedPosition(position: Int, leftToRight: Boolean?, showKeyboard: Boolean) {
        val pos = position
        fieldsContainerView?.run {
            // A null direction jumps to the position with no animation, true uses the
            // left-to-right pair and false uses the right-to-left pair. The animations are set
            // before displayedChild changes because the flipper applies them when it switches
            // children.
            when (leftToRight) {
                null ->
                    run {
                        setInAnimation(null)
                        setOutAnimation(null)
                    }

                else ->
                    run {
                        if (leftToRight!!) {
                            setInAnimation(context, R.anim.flip_in_left_to_right)
                            setOutAnimation(context, R.anim.flip_out_left_to_right)
                        } else {
                            setInAnimation(context, R.anim.flip_in_right_to_left)
                            setOutAnimation(context, R.anim.flip_out_right_to_left)
                        }
                    }
            }
            displayedChild = pos
        }

        if (showKeyboard) {
            // Looks up the field_data view in the child just shown. A placeholder child has none,
            // so no keyboard is opened for it.
            val v = fieldsContainerView?.currentView?.findViewById<View>(R.id.field_data)
            if (v != null) {
                ViewUtils.showKeyboard(activity, v)
            }

        } else {
            ViewUtils.hideKeyboard(fieldsContainerView)
        }
    }

    override fun setNextButtonText(title: String, drawableRight: Int?, paddingRight: Int) {
        nextButton?.apply {
            text = title
            // A null drawableRight is passed through unchanged to setDrawables.
            ToastUtils.setDrawables(this, right = drawableRight)
            ToastUtils.setPadding(this, right = paddingRight)
        }
    }

    override fun hideOptionsSelector() {
        optionsSelector?.visibility = View.GONE
    }

    override fun showOptionsSelector(data: List<NameValue>, selectedItemName: String) {
        optionsSelector?.visibility = View.VISIBLE
        // The selected name is passed along with the data so that the adapter can mark the current
        // option.
        optionsAdapter.setData(data, selectedItemName)

        (activity as? MelneLinActivity)?.hideKeyboard()
    }

    override fun selectOption(item: NameValue) {
        optionsAdapter.selectItem(item)
    }

    override fun consumeBackButton(): Boolean {
        // Always reports the back press as consumed, and the presenter decides what going back
        // means.
        presenter.onBackPressed(activity!!)
        return true
    }

    override fun onPhotoAction(fieldName: String, photoUri: Uri, frontCamera: Boolean) {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
        // The same pair of facing extras is set in both branches, with value 1 for the front
        // camera and 0 otherwise.
        if (frontCamera) {
            intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1)
            intent.putExtra("android.intent.extras.CAMERA_FACING", 1)
        } else {
            intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 0)
            intent.putExtra("android.intent.extras.CAMERA_FACING", 0)
        }

        // If no camera activity can be started, the user is told and no target URI is recorded.
        try {
            startActivityForResult(intent, REQ_PHOTO)
            // The presenter records the target URI before the camera result arrives, because the
            // REQ_PHOTO result below reads nothing from the returned intent.
            presenter.onPhotoTaken(fieldName, photoUri)
        } catch (e: Exception) {
            Toast.makeText(context, "Camera is not available", Toast.LENGTH_SHORT).show()
        }

    }

    override fun onAttachDocument(fieldName: String) {
        // onDocumentPicked later receives only a URI, so the field name has to be recorded with
        // the presenter before the picker starts.
        presenter.onAttachDocumentRequested(fieldName)
        startActivityForResult(IntentUtils.getContentIntent("image/*"), REQ_DOC)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // For a photo only RESULT_OK does anything, and a cancelled capture leaves the presenter
        // untouched here.
        if (requestCode == REQ_PHOTO && resultCode == Activity.RESULT_OK) {
            presenter.onFileAttached()
            ViewUtils.hideKeyboard(activity)
        } else if (requestCode == REQ_DOC && resultCode == Activity.RESULT_OK) {
            presenter.onDocumentPicked(data?.data)
            presenter.onFileAttached()
            ViewUtils.hideKeyboard(activity)
        } else if (requestCode == REQ_DOC) {
            presenter.onDocumentPicked(null)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after super, while the activity is still attached; the view references are cleared
        // only afterwards. Setters using ?. then do nothing, but the !! accesses in setFieldsViews
        // and the click handlers would throw.
        presenter.onViewDestroyed(activity!!)

        optionsSelector = null
        title = null
        fieldsContainerView = null
        progressBar = null
        nextButton = null
        progressText = null
    }

    companion object {

        /**
         * Request codes that onActivityResult uses to tell camera results apart from
         * document-picker results.
         */
        val REQ_PHOTO = 1082
        val REQ_DOC = 1084

        private const val PROGRESS_MULTIPLIER = 1000

        // argument keys
        private val FIELDS: String by argument()
        /**
         * Argument keys shared by createInstance, which writes them, and onActivityCreated, which
         * reads them.
         */
        private val CURRENT_FIELD_NAME: String by argument()

        /**
         * Factory that packs the field bundle and the starting field name into the arguments that
         * onActivityCreated reads back.
         */
        fun createInstance(fieldsBundle: InputBundle,
                           currentFieldName: String): OneByOneFieldsFragment =
                OneByOneFieldsFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable(FIELDS, fieldsBundle)
                        putString(CURRENT_FIELD_NAME, currentFieldName)
                    }
                }
    }
}
