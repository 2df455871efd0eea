/*
 * Screen for composing an invoice: a name, an amount, a description, an optional cropped photo and
 * the paying contacts, whose rows an InvoceListContactsController manages. onCreate restores saved
 * state, looks up the views, builds the controller and fills it from the launching intent's
 * "contacts_list" extra or from contacts saved before recreation. Contacts picked in
 * InvoceContactActivity and cropped photos come back through onActivityResult. Amount typing and
 * button clicks go to listener objects that receive the activity, which exposes its fields through
 * static accessors. validateInvoice checks the form field by field and reports the first problem
 * it finds.
 */
package com.torrelio.ui.invoice;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torrelio.R;
import com.torrelio.data.model.UserContactInfo;
import com.torrelio.data.operation.CreateSocialAccountOperation;
import com.torrelio.ui.common.MelneLinSlidingActivity;
import com.torrelio.ui.contacts.InvoceContactActivity;
import com.torrelio.ui.imagechooser.CropType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.atomic.AtomicBoolean;

import melnelin.ClearInvoiceImageClickListener;
import melnelin.CollectionUtils;
import melnelin.DialogHelper;
import melnelin.ImageChooser;
import melnelin.ImageUtils;
import melnelin.InputFieldBinder;
import melnelin.InvoiceAmountTextWatcher;
import melnelin.InvoiceCreateResponseHandler;
import melnelin.NumberUtils;
import melnelin.SubmitInvoiceClickListener;
import melnelin.TextFormatUtils;
import melnelin.UiUtils;

public class InvoiceCreateActivity extends MelneLinSlidingActivity {

    /**
     * Both codes are fetched once when the class loads and are compared in onClick and
     * onActivityResult.
     */
    private static final int errorDialogCode = DialogHelper.nextRequestCode();
    private static final int contactsRequestCode = NumberUtils.nextId();

    private EditText amountField;
    private Bitmap photo;
    private ImageView photoContainer;
    private View photoLayout;

    public static View getPhotoLayout(InvoiceCreateActivity invoiceCreateActivity) {
        return invoiceCreateActivity.photoLayout;
    }

    public static Bitmap setPhoto(InvoiceCreateActivity invoiceCreateActivity, Bitmap photo) {
        invoiceCreateActivity.photo = photo;
        return photo;
    }

    public static Button getDeletePhotoButton(InvoiceCreateActivity invoiceCreateActivity) {
        return invoiceCreateActivity.deletePhotoButton;
    }

    public static Button getPhotoButton(InvoiceCreateActivity invoiceCreateActivity) {
        return invoiceCreateActivity.photoButton;
    }

    public static ImageView getPhotoContainer(InvoiceCreateActivity invoiceCreateActivity) {
        return invoiceCreateActivity.photoContainer;
    }

    public static boolean validateInvoice(InvoiceCreateActivity invoiceCreateActivity) {
        return invoiceCreateActivity.validateInvoice();
    }

    public static AtomicBoolean getSubmitting(InvoiceCreateActivity invoiceCreateActivity) {
        return invoiceCreateActivity.submitting;
    }

    public static EditText getDescField(InvoiceCreateActivity invoiceCreateActivity) {
        return invoiceCreateActivity.descField;
    }

    public static EditText getNameField(InvoiceCreateActivity invoiceCreateActivity) {
        return invoiceCreateActivity.nameField;
    }

    public static EditText getAmountField(InvoiceCreateActivity invoiceCreateActivity) {
        return invoiceCreateActivity.amountField;
    }

    public static Bitmap getPhoto(InvoiceCreateActivity invoiceCreateActivity) {
        return invoiceCreateActivity.photo;
    }

    public static InvoceListContactsController getContactsController(InvoiceCreateActivity invoiceCreateActivity) {
        return invoiceCreateActivity.contactsController;
    }

    public static InvoiceCreateResponseHandler getPhotoCallback(InvoiceCreateActivity invoiceCreateActivity) {
        return invoiceCreateActivity.photoCallback;
    }

    private LinearLayout contactsContainer;
    private View emptyContactsView;
    private View photoBorder;
    private InvoceListContactsController contactsController;
    /**
     * Mirrors the controller's contacts only after addContacts and at save time, and it is what
     * survives recreation.
     */
    private ArrayList<UserContactInfo> selectedContacts = new ArrayList<>();
    private ImageChooser photoChooser;
    /**
     * Saved and restored under "invoiceImageViewWidth", with -1 when absent.
     */
    private int imageViewWidth = -1;
    private EditText nameField;
    private EditText descField;
    private Button photoButton;
    private Button deletePhotoButton;
    private Button createButton;
    private final InvoiceCreateResponseHandler photoCallback = new InvoiceCreateResponseHandler(this, null);


    private final int avatarPlaceholder = R.drawable.ic_avatar_default;
    /**
     * Starts false and is exposed through getSubmitting.
     */
    private AtomicBoolean submitting = new AtomicBoolean(false);

    @Override
    public void onCreate(Bundle instance) {
        super.onCreate(instance);
        setContentView(R.layout.activity_invoice_create);
        // Must run before initPullToRefresh, whose needsRelogin picks the photo UI from photo, and
        // before the controller is filled from selectedContacts.
        restoreState(instance);

        setActionBarTitleResId(R.string.invoices_create_invoice);
        contactsContainer = (LinearLayout) findViewById(R.id.contactsContaner);
        initPullToRefresh();
        // Created only after the container view has been looked up.
        contactsController = new InvoceListContactsController(this, contactsContainer, avatarPlaceholder);

        // A fresh launch adds contacts through addContacts, which appends to selectedContacts.
        // Recreation feeds the restored list straight to the controller, so the list is not
        // appended to itself.
        if (instance == null) {
            loadContactsFromExtras(getIntent().getExtras());
        } else {
            contactsController.addContacts(selectedContacts);
        }
        isLoginGateActive();
        isActionBarShowing();
    }

    /**
     * The restored contact list replaces the default empty list, and the photo is rebuilt from the
     * cache file path that onSaveInstanceState wrote.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            imageViewWidth = savedInstanceState.getInt("invoiceImageViewWidth", -1);
            selectedContacts = savedInstanceState.getParcelableArrayList("selectedContacts");
            if (savedInstanceState.containsKey("photoFilaPath")) {
                String filePath = savedInstanceState.getString("photoFilaPath");
                if (!TextUtils.isEmpty(filePath)) {
                    photo = ImageUtils.decodeBitmapFile(filePath);
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("invoiceImageViewWidth", imageViewWidth);
        // Refreshed from the controller first, so the saved list matches the rows on screen.
        selectedContacts = contactsController.getContactInfos();
        outState.putParcelableArrayList("selectedContacts", selectedContacts);
        if (photo != null) {
            // Only the cache file path goes into the Bundle, not the bitmap itself.
            String filePath = ImageUtils.saveBitmapToCache(photo);
            if (!TextUtils.isEmpty(filePath)) {
                outState.putString("photoFilaPath", filePath);
            }
        }
    }

    private void loadContactsFromExtras(Bundle extras) {
        if (extras != null) {
            addContacts(extras.getParcelableArrayList("contacts_list"));
        }
    }

    /**
     * Adds to both selectedContacts and the controller. If the amount field has text, that total
     * is redistributed over all contacts now present, e.g. "10" over 3 contacts gives 3, 3, 4. The
     * list or empty view is then toggled.
     */
    private void addContacts(Collection<UserContactInfo> userContactInfoList) {
        if (!CollectionUtils.isEmpty(userContactInfoList)) {
            selectedContacts.addAll(userContactInfoList);
            contactsController.addContacts(userContactInfoList);
            String amountValue = amountField.getText().toString();
            if (!TextUtils.isEmpty(amountValue)) {
                contactsController.setTotalAmount(Integer.valueOf(amountValue));
            }
            isActionBarShowing();
        }
    }

    /**
     * Looks up the form views, ties a rectangle-crop ImageChooser to the photo button and labels
     * the amount with the ruble format before choosing the photo UI.
     */
    private void initPullToRefresh() {
        photoLayout = findViewById(R.id.photoLayout);
        photoBorder = findViewById(R.id.photoBorder);
        photoContainer = (ImageView) findViewById(R.id.photoContainer);
        deletePhotoButton = (Button) findViewById(R.id.delPhotoButton);
        emptyContactsView = findViewById(R.id.emptyContacts);
        photoButton = (Button) findViewById(R.id.fotoButton);

        nameField = (EditText) findViewById(R.id.fieldName);
        amountField = (EditText) findViewById(R.id.fieldAmount);
        descField = (EditText) findViewById(R.id.fieldDesc);
        createButton = (Button) findViewById(R.id.invoceCreateButton);
        photoChooser = new ImageChooser(this, photoButton, CropType.RECTANGLE, getString(R.string.crop_title_invoice));
        InputFieldBinder.setActivityText(this, R.id.label_amount, TextFormatUtils.formatWithRuble(getString(R.string.invoice_amount), true));
        needsRelogin();
    }

    /**
     * With a restored photo, shows it with the delete button; otherwise shows only the add-photo
     * button.
     */
    private void needsRelogin() {
        if (photo == null) {
            showLandingScreen();
        } else {
            photoContainer.setImageBitmap(photo);
            dismissProgressOverlay();
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        // The chooser builds the menu, and an analytics event is recorded each time the menu
        // opens.
        photoChooser.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        trackEvent(R.string.analytics_group_contacts_and_invoices,
                R.string.analytics_event_invoices_create_invoice_add_photo_start);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The chooser gets the first chance to handle the item; unhandled items fall through to
        // the superclass.
        if (photoChooser.onContextItemSelected(item)) {
            return true;
        }
        return super.onContextItemSelected(item);
    }

    private void isLoginGateActive() {
        deletePhotoButton.setOnClickListener(new ClearInvoiceImageClickListener(this));
        createButton.setOnClickListener(new SubmitInvoiceClickListener(this));
        amountField.addTextChangedListener(new InvoiceAmountTextWatcher(this));

        ArrayList<EditText> configurables = new ArrayList<>(3);
        configurables.add(nameField);
        configurables.add(descField);
        configurables.add(amountField);
    }

    /**
     * Decides from selectedContacts, not from the controller's list.
     */
    private void isActionBarShowing() {
        if (selectedContacts.size() > 0) {
            contactsContainer.setVisibility(View.VISIBLE);
            emptyContactsView.setVisibility(View.GONE);
        }else {
            emptyContactsView.setVisibility(View.VISIBLE);
            contactsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the current contacts to the picker; its answer returns under contactsRequestCode.
     */
    public void addContacts(View view) {
        Intent intent = new Intent(this, InvoceContactActivity.class);
        intent.putParcelableArrayListExtra("contacts_list", contactsController.getContactInfos());
        startActivityForResult(intent, contactsRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == contactsRequestCode) {
            // The contacts result is used whenever data is present, whatever the result code.
            if (data != null) {
                loadContactsFromExtras(data.getExtras());
            }
        } else if (requestCode == ImageChooser.CROP_REQUEST_CODE) {
            // A cancelled or empty crop result leaves the current photo untouched and skips the
            // visibility check below.
            if (resultCode != RESULT_OK || data == null) {
                return;
            }
            setPhotoBitmap(ImageUtils.decodeBase64Bitmap(data.getStringExtra("image_data")));
            trackEvent(R.string.analytics_group_contacts_and_invoices,
                    R.string.analytics_event_invoices_create_invoice_add_photo_success);
        } else {
            photoChooser.onActivityResult(requestCode, resultCode, data);
        }
        // Runs after the contacts branch and the chooser branch. A failed or cancelled result
        // hides the photo area only when there is no photo, so an existing photo stays visible.
        if (resultCode != RESULT_OK && photo == null) {
            photoLayout.setVisibility(View.GONE);
        }
    }

    private void dismissProgressOverlay() {
        deletePhotoButton.setVisibility(View.VISIBLE);
        photoButton.setVisibility(View.GONE);
        photoLayout.setVisibility(View.VISIBLE);
    }

    private void showLandingScreen() {
        deletePhotoButton.setVisibility(View.GONE);
        photoButton.setVisibility(View.VISIBLE);
        photoLayout.setVisibility(View.GONE);
    }

    /**
     * A null bitmap clears the image and brings back the add-photo button.
     */
    private void setPhotoBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            photo = bitmap;
            photoContainer.setImageBitmap(photo);
            dismissProgressOverlay();
        } else {
            photoContainer.setImageBitmap(null);
            showLandingScreen();
        }
    }

    /**
     * Checks name, amount, description, payers, sum match and zero shares in that order, and marks
     * only the first failure. For example, amount "10" with shares 4 and 5 sums to 9 and gets the
     * sum error on the amount field. The result is true only when every check passes.
     */
    private boolean validateInvoice() {
        final String invoiceName = nameField.getText().toString();
        final String invoiceSum = amountField.getText().toString();
        final String invoiceDescription = descField.getText().toString();
        boolean result = false;
        ArrayList<CreateSocialAccountOperation.Payer> payers = contactsController.getPayers();
        Drawable errorIcon;
        errorIcon = getResources().getDrawable(R.drawable.status_error);
        // setError with an icon needs the drawable's bounds set, or the icon is not drawn.
        errorIcon.setBounds(0, 0, errorIcon.getIntrinsicWidth(), errorIcon.getIntrinsicHeight());

        if (TextUtils.isEmpty(invoiceName)) {
            nameField.setError(getResources().getString(R.string.validation_error_empty), errorIcon);
            UiUtils.requestFocus(nameField);
        } else if (TextUtils.isEmpty(invoiceSum)) {
            amountField.setError(getResources().getString(R.string.validation_error_empty), errorIcon);
            UiUtils.requestFocus(amountField);
        } else if (TextUtils.isEmpty(invoiceDescription)) {
            descField.setError(getResources().getString(R.string.validation_error_empty), errorIcon);
            UiUtils.requestFocus(descField);
        } else if (payers == null || 0 == payers.size()) {
            DialogHelper.showInfoDialogDefault(this, errorDialogCode, R.string.dialog_title_info, R.string.validation_error_contacts_invoice);
        } else if (Integer.valueOf(invoiceSum) != contactsController.getTotalAmount()) {
            amountField.setError(getResources().getString(R.string.validation_error_sum_invoice), errorIcon);
            UiUtils.requestFocus(amountField);
        } else if (contactsController.hasZeroAmount()) {
            amountField.setError(getResources().getString(R.string.validation_error_zero_invoice), errorIcon);
            UiUtils.requestFocus(amountField);
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The info dialog shown by validateInvoice is just closed; any other dialog goes to the
        // superclass.
        if (which == errorDialogCode) {
            dialog.dismiss();
        } else {
            super.onClick(dialog, which);
        }
    }
}
