/*
 * Screen for creating or editing one discount card. It builds the form, forwards text edits, focus
 * loss and clicks to DiscountCardEditPresenter, and implements DiscountCardEditView so the
 * presenter can push back the card, button visibility, progress and field errors. The presenter is
 * built from the DiscountCardEdit parcel that newInstance puts in the arguments. Barcode scans go
 * through ZXing's IntentIntegrator. Card photos go through a camera permission plugin that, once
 * permission is granted, opens DiscountCardsScanActivity writing to a temp-file Uri, and both
 * kinds of result come back through onActivityResult.
 */
package com.torrelio.discountcards.presentation.details

import android.app.Activity
import android.content.Intent
import android.content.DialogInterface
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.support.v7.app.AlertDialog
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.google.zxing.integration.android.IntentIntegrator
import com.torrelio.R
import com.torrelio.dialogs.permission.CameraPermissionDialog
import com.torrelio.discountcards.DiscountCardsActionBarTitledFragment
import com.torrelio.discountcards.DiscountCardsScanActivity
import com.torrelio.discountcards.presentation.BarcodeImageView
import com.torrelio.discountcards.presentation.DiscountCardsFrontView
import com.torrelio.ui.common.MelneLinActivity

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException

import melnelin.ArgumentKeys
import melnelin.BackButtonListener
import melnelin.CameraPermissionPlugin
import melnelin.DiscountCardBarcode
import melnelin.DiscountCardDetails
import melnelin.DiscountCardEdit
import melnelin.DiscountCardEditPresenter
import melnelin.DiscountCardEditView
import melnelin.IOUtils
import melnelin.PermissionDispatcher
import melnelin.PermissionPlugin
import melnelin.ToastUtils
import melnelin.ViewAccessibility

class DiscountCardEditFragment : DiscountCardsActionBarTitledFragment(), DiscountCardEditView,
    BackButtonListener {

    @InjectPresenter
    lateinit var presenter: DiscountCardEditPresenter

    private lateinit var cardNameEditText: EditText
    private lateinit var cardNumberEditText: EditText
    private lateinit var cardView: DiscountCardsFrontView
    private lateinit var barcodeImageView: BarcodeImageView
    private lateinit var barcodeLabelTextView: TextView
    private lateinit var saveButton: Button
    private lateinit var deleteButton: Button
    private lateinit var frontImageView: ImageView
    private lateinit var backImageView: ImageView
    private lateinit var frontImageTextView: TextView
    private lateinit var backImageTextView: TextView
    private lateinit var progressView: View
    private lateinit var dataContainerView: View
    /**
     * Shared by both dialog buttons: positive asks the presenter to delete, negative only closes
     * the dialog, and any other button code is ignored.
     */
    private val dialogClickListener = DialogInterface.OnClickListener { dialog, which ->
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> presenter.onDeleteConfirmed()
            DialogInterface.BUTTON_NEGATIVE -> dialog.dismiss()
        }
    }

    /**
     * Destination of the camera photo. It is set by startCameraActivity or restored in onCreate,
     * then passed to the camera screen by the dispatcher and read back in onActivityResult.
     */
    private lateinit var uri: Uri

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the photo Uri when the fragment is recreated while the camera screen was open,
        // so onActivityResult can still read the picture.
        savedInstanceState?.getParcelable<Uri>("camera_uri")?.let { uri = it }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Guarded because reading a lateinit property before assignment throws, and there is no
        // Uri until a photo has been requested.
        if (::uri.isInitialized) outState.putParcelable("camera_uri", uri)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val view = inflater.inflate(R.layout.discountcards_details_edit_fragment,
            container, false)
        cardNameEditText = view.findViewById(R.id.discountcards_details_name)
        cardNumberEditText = view.findViewById(R.id.discountcards_details_card_number)
        cardView = view.findViewById(R.id.discountcards_details_main_drawable)
        barcodeImageView = view.findViewById(R.id.discountcards_details_barcode)
        barcodeLabelTextView = view.findViewById(R.id.discountcards_details_barcode_label)
        saveButton = view.findViewById(R.id.discountcards_details_save)
        deleteButton = view.findViewById(R.id.discountcards_details_delete)
        frontImageView = view.findViewById(R.id.discountcards_details_front_image)
        backImageView = view.findViewById(R.id.discountcards_details_back_image)
        frontImageTextView =
                view.findViewById(R.id.discountcards_details_front_image_text)
        backImageTextView =
                view.findViewById(R.id.discountcards_details_back_image_text)
        progressView = view.findViewById(R.id.discountcards_progress)
        dataContainerView = view.findViewById(R.id.discountcards_details_container)

        // One listener serves both the barcode label and the barcode image, so a tap on either
        // reaches the same presenter action.
        val generateBarcodeClickListener = View.OnClickListener {
            presenter.onBarcodeClicked()
        }
        barcodeLabelTextView.setOnClickListener(generateBarcodeClickListener)
        barcodeImageView.setOnClickListener(generateBarcodeClickListener)

        saveButton.setOnClickListener {
            presenter.onSaveClicked()
        }

        // The confirmation dialog is configured once per view creation. Delete taps only show it,
        // and deletion waits for the positive button in dialogClickListener.
        val deleteClickAlertDialogBuilder =
            AlertDialog.Builder(context!!, R.style.Melnelin_Dialog_Error)
                .a(R.string.discountcards_delete_dialog)
                .a(R.string.dialog_ok_button, dialogClickListener)
                .b(R.string.cancel, dialogClickListener)
                .b()

        deleteButton.setOnClickListener { deleteClickAlertDialogBuilder.show() }

        // Fires on every keystroke and also on programmatic setText, so showCard and
        // onBarcodeScanned report to the presenter through here as well.
        cardNameEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                presenter.onNameChanged(s.toString())
            }

        })

        cardNumberEditText.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                presenter.onNumberChanged(s.toString())
            }
        })

        // Only the loss of focus is reported; gaining focus is ignored.
        cardNameEditText.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                presenter.onNameFocusLost()
            }
        }

        frontImageTextView.setOnClickListener { presenter.onFrontImageClicked() }

        backImageTextView.setOnClickListener { presenter.onBackImageClicked() }

        return view
    }

    override fun setNumberEditable(isEditable: Boolean) {
        // Disabling only stops user input, because onBarcodeScanned can still set the number
        // through setText.
        cardNumberEditText.isEnabled = isEditable
    }

    override fun showCard(card: DiscountCardDetails) {
        // Falls back to the add-card title when the name is empty, so a new card whose name is ""
        // gets that string as its title.
        setActionBarTitle(if (card.name.isNotEmpty())
            card.name
        else
            getString(R.string.discountcards_add_card))

        // These setText calls run the text watchers, so the presenter receives onNameChanged and
        // onNumberChanged with the very values it just pushed.
        cardNameEditText.setText(card.name, TextView.BufferType.EDITABLE)
        cardNumberEditText.setText(card.number, TextView.BufferType.EDITABLE)
        cardView.setCardStamp(card.stamp)
        // A null barcode or image leaves the matching view as it was rather than clearing it.
        card.barcode?.let { drawBarcode(it) }
        card.frontImage?.let {
            with(ViewAccessibility.with(this).load(it)) {
                into(frontImageView)
            }
        }
        card.backImage?.let {
            with(ViewAccessibility.with(this).load(it)) {
                into(backImageView)
            }
        }
    }

    override fun showDeleteButton() {
        deleteButton.visibility = View.VISIBLE
    }

    override fun hideDeleteButton() {
        deleteButton.visibility = View.GONE
    }

    override fun showSaveButton() {
        saveButton.visibility = View.VISIBLE
    }

    override fun drawBarcode(barcode: DiscountCardBarcode) {
        // All four compound drawables of the label are cleared before the code is drawn.
        barcodeLabelTextView.setCompoundDrawables(null, null, null, null)
        barcodeImageView.showBarcode(barcode.code, barcode.format)
    }

    fun onBarcodeScanned(barcode: DiscountCardBarcode) {
        // The presenter hears the scan first, and the setText below then also fires
        // onNumberChanged with the same code.
        presenter.onBarcodeScanned(barcode)
        cardNumberEditText.setText(barcode.code, TextView.BufferType.EDITABLE)
    }

    override fun showProgress() {
        // Progress and the data container are toggled as a pair, so exactly one of them is
        // visible.
        progressView.visibility = View.VISIBLE
        dataContainerView.visibility = View.GONE
    }

    override fun hideProgress() {
        progressView.visibility = View.GONE
        dataContainerView.visibility = View.VISIBLE
    }

    /**
     * Sets an error on each field whose id appears in the list. Unknown ids are ignored, and
     * fields not listed keep any error set earlier.
     */
    override fun showFieldErrors(errors: List<Int>) {
        for (errorId in errors) {
            // 1 - empty card name, 2 - empty card number
            if (errorId == 1) cardNameEditText.error =
                getString(R.string.validation_error_empty)
            if (errorId == 2) cardNumberEditText.error =
                getString(R.string.validation_error_empty)
        }
    }

    override fun startBarcodeScanActivity() {
        // Bound to this fragment so that the scan result is delivered to onActivityResult here.
        val integrator = IntentIntegrator.forSupportFragment(this)
        integrator.initiateScan()
    }

    override fun startCameraActivity(requestCode: Int) {
        // A fresh temp file in the app's external pictures folder is made for each request, and
        // createTempFile throws IOException if it cannot be created.
        file = File.createTempFile("discountcard", null,
            context!!.getExternalFilesDir(Environment.DIRECTORY_PICTURES))
        uri = IOUtils.getImageUri(context, file)
        // Stored for the dispatcher, which starts the camera screen with this code only after
        // permission is granted.
        lastRequestCode = requestCode
        (activity as MelneLinActivity).putPlugin(cameraPlugin)
        cameraPlugin.requestPermission()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // parseActivityResult returns null for request codes that are not the scanner's. Null
        // contents means the scan was cancelled, so nothing is forwarded in that case.
        val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        if (result != null && result.contents != null) {
            val contents = result.contents
            val type = result.formatName
            onBarcodeScanned(DiscountCardBarcode(contents, type))
        }
        // 1110 - photo of the card front, 1111 - photo of the card back
        if (requestCode == 1110 && resultCode == Activity.RESULT_OK) {
            // Decodes the full picture from the Uri given as EXTRA_OUTPUT. If the read fails, a
            // toast is shown and the presenter is not told about the image.
            try {
                val bitmap = MediaStore.Images.Media.getBitmap(activity!!.contentResolver, uri)
                displayImage(frontImageView, bitmap)
                presenter.onFrontImageTaken(uri)
            } catch (e: IOException) {
                val exceptionMsg = getString(R.string.discountcards_error_label)
                ToastUtils.show(exceptionMsg)
            }
        } else if (requestCode == 1111 && resultCode == Activity.RESULT_OK) {
            try {
                val bitmap = MediaStore.Images.Media.getBitmap(activity!!.contentResolver, uri)
                displayImage(backImageView, bitmap)
                presenter.onBackImageTaken(uri)
            } catch (e: IOException) {
                val exceptionMsg = getString(R.string.discountcards_error_label)
                ToastUtils.show(exceptionMsg)
            }
        }
    }

    private fun displayImage(imageView: ImageView, bitmap: Bitmap) {
        val stream = ByteArrayOutputStream()
        // Re-encodes the bitmap as JPEG at quality 100 so the loader receives a byte array instead
        // of the bitmap itself.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
        with(ViewAccessibility.with(this).load(stream.toByteArray())) {
            prepare().into(imageView)
        }
    }

    override fun consumeBackButton(): Boolean {
        // The back press is never consumed here; the result is false in every case.
        return false //возвращаем фалс.
    }

    companion object {

        /**
         * The argument key comes from the ArgumentKeys delegate, and newInstance and
         * providePresenter must read the same key.
         */
        private val CARD by ArgumentKeys.keyDelegate()

        fun newInstance(card: DiscountCardEdit): DiscountCardEditFragment {
            val fragment = DiscountCardEditFragment()
            fragment.arguments = Bundle().apply {
                putParcelable(CARD, card)
            }
            return fragment
        }
    }

    @ProvidePresenter
    fun providePresenter(): DiscountCardEditPresenter {
        // Requires the fragment to have been created by newInstance, because without arguments the
        // !! throws.
        val discountCard: DiscountCardEdit = arguments!!.getParcelable(CARD)
        return DiscountCardEditPresenter(discountCard)
    }

    /**
     * Null until startCameraActivity runs, and while it is null the dispatcher launches nothing.
     */
    private var lastRequestCode: Int? = null

    private lateinit var file: File

    /**
     * Created together with the fragment, so the inner dispatcher reads this instance's uri and
     * lastRequestCode when the permission outcome arrives.
     */
    private val cameraPlugin =
        CameraPermissionPlugin(CameraPermissionDispatcher())

    inner class CameraPermissionDispatcher : PermissionDispatcher {
        override fun permissionDependencyAction(plugin: PermissionPlugin) {
            // Runs only when a request code has been stored, which then becomes the code
            // onActivityResult checks.
            lastRequestCode?.also {
                val intent = Intent(activity, DiscountCardsScanActivity::class.java)
                // The camera screen is told to write its output to the temp-file Uri.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
                startActivityForResult(intent, it)
            }
        }

        // A denial does nothing: no photo screen opens and no message appears.
        override fun onPermissionDenied(plugin: PermissionPlugin) {
        }

        override fun onPermissionNeverAskAgain(plugin: PermissionPlugin) {
            // Posted to the current thread's looper, so the permission dialog is shown after this
            // callback has returned.
            Handler().post {
                CameraPermissionDialog().show((activity as MelneLinActivity).supportFragmentManager, 0)
            }

        }
    }
}
