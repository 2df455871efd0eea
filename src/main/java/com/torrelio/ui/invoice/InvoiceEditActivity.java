/*
 * Edits a social account's invoice. onCreate finds the views, then reads the "social_account"
 * extra and, if it is non-zero, requests the account description with dataListener as the
 * receiver. applyAccountResult turns that result into the form: name, description, the avatar
 * photo and one row per invoice, with the amount field set to their total. Photo picking and
 * cropping go through an ImageChooser that receives the context menu and activity result
 * callbacks. The static accessors at the end let outside listener and handler classes read the
 * form fields and feed results back in.
 */
package com.torrelio.ui.invoice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.data.model.InvoiceInfo;
import com.torrelio.data.model.SocialAccountInfo;
import com.torrelio.data.model.SocialAccountResult;
import com.torrelio.data.model.UserContactInfo;
import com.torrelio.ui.imagechooser.CropType;

import java.util.ArrayList;
import java.util.List;

import melnelin.ContactUtils2;
import melnelin.ImageChooser;
import melnelin.ImageUtils;
import melnelin.InputFieldBinder;
import melnelin.InvoiceEditClearImageClickListener;
import melnelin.InvoiceEditResponseHandler;
import melnelin.InvoiceEditSaveClickListener;
import melnelin.PhoneNumberFormattingWatcher;
import melnelin.RequestFactory;
import melnelin.TextFormatUtils;
import melnelin.UiUtils;

public class InvoiceEditActivity extends InvoiceViewBase {

    /**
     * Read from the "social_account" extra. Zero means no account, so no description request is
     * sent and the form stays empty.
     */
    private long socialAccountId;
    private EditText nameField;
    private EditText amountField;
    private EditText descField;
    private Button saveButton;
    private ImageChooser photoChooser;
    private LinearLayout contactsContainer;
    /**
     * A single formatting watcher instance, attached to each contact row whose phone has no
     * matching address-book entry.
     */
    private TextWatcher textWatcher = new PhoneNumberFormattingWatcher();
    private SocialAccountInfo account;
    /**
     * Receives the result of the description request sent in readArguments. getDataListener hands
     * out this same instance.
     */
    private final InvoiceEditResponseHandler dataListener = new InvoiceEditResponseHandler(this, null);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_edit);
        setActionBarTitleResId(R.string.invoice_edit_title);
        // The view lookups must run first. readArguments and needsRelogin use the fields they
        // fill, and the response to the request sent by readArguments writes into nameField,
        // descField and contactsContainer.
        initPullToRefresh();
        readArguments(getIntent().getExtras());
        needsRelogin();
    }

    private void readArguments(Bundle arguments) {
        if (arguments != null) {
            // The value is cast to Long and unboxed into a long field, so the key must be present;
            // a missing value throws NullPointerException here.
            socialAccountId = (Long) arguments.get("social_account");
            if (socialAccountId != 0) {
                executeRequest(RequestFactory.socialAccountDescriptionRequest((InvoiceInfo) null, socialAccountId)
                        , dataListener);
            }
        }
    }

    private void applyAccountResult(Bundle bundle) {
        if (bundle != null) {
            // The result parcelable must be present under this key, because it is dereferenced
            // without a null check.
            SocialAccountResult result = bundle.getParcelable("com.torrelio.data.extras.operationResult");
            account = result.getAccountInfo();
            if (account != null) {
                nameField.setText(account.getName());
                descField.setText(account.getDescription());
                // Rows are appended to contactsContainer without clearing it, so a second result
                // adds a second set of rows.
                addContacts(account.getInvoices());
                String ava = account.getAvatar();
                if (!TextUtils.isEmpty(ava)) {
                    // The avatar arrives as a Base64 string. The decoded bitmap is stored in the
                    // inherited photo field and is also displayed.
                    photo = ImageUtils.decodeBase64Bitmap(ava);
                    setPhoto(photo);
                } else {
                    setPhoto((Bitmap) null);
                }
            }
        }
    }

    private void addContacts(List<InvoiceInfo> contactsList) {
        // Each amount is cut to its integer part before it is added, so 99.90 and 0.50 give a
        // total of 99. That total is written to amountField as plain digits.
        int sum = 0;
        for (int i = 0; i < contactsList.size(); i++) {
            final InvoiceInfo contactInfo = contactsList.get(i);
            if (contactInfo != null) {
                // A fresh row is inflated for each invoice. Null entries are skipped and add
                // nothing to the sum.
                final View view = getView();
                TextView name = (TextView) view.findViewById(R.id.contactNameTextView);
                TextView amount = (TextView) view.findViewById(R.id.amountTextView);
                TextView type = (TextView) view.findViewById(R.id.typeTextView);
                ImageView avatar = (ImageView) view.findViewById(R.id.avatarImageView);
                // Only REJECTED and PAID change the label colour. PENDING and any other status
                // show the waiting text in the layout's default colour.
                switch (contactInfo.getStatus()) {
                    case PENDING:
                        type.setText(getString(R.string.invoice_type_wait));
                        break;
                    case REJECTED:
                        type.setText(getString(R.string.invoice_type_abort));
                        type.setTextColor(getResources().getColor(R.color.type_red_color));
                        break;
                    case PAID:
                        type.setText(getString(R.string.invoice_type_done));
                        type.setTextColor(getResources().getColor(R.color.type_green_color));
                        break;
                    default:
                        type.setText(getString(R.string.invoice_type_wait));
                        break;
                }
                // A phone found in the address book shows the contact's name and photo; otherwise
                // the row shows the raw phone.
                final UserContactInfo userContactInfo = ContactUtils2.getContactInfo(contactInfo.getPhone());
                if (userContactInfo != null) {
                    name.setText(userContactInfo.getDisplayName());
                    loadAvatar(avatar, userContactInfo.getContactLookupUri());
                } else {
                    // The watcher is attached before setText, so the phone text passes through it.
                    name.addTextChangedListener(textWatcher);
                    name.setText(contactInfo.getPhone());
                }
                amount.setText(TextFormatUtils.formatAmountSpans(contactInfo.getAmount(), false));
                sum += contactInfo.getAmount().intValue();
                contactsContainer.addView(view);
                // The separator is hidden on the row for the final list index, so the list has no
                // trailing divider.
                if (contactsList.size() == i + 1) {
                    view.findViewById(R.id.separator).setVisibility(View.GONE);
                }

            }
        }
        amountField.setText(String.valueOf(sum));
    }

    private void initPullToRefresh() {
        // Finds every view the activity uses, including the inherited photo views that setPhoto
        // toggles, and binds the image chooser to the add-photo button.
        photoLayout = findViewById(R.id.photoLayout);
        photoBorder = findViewById(R.id.photoBorder);
        photoContainer = (ImageView) findViewById(R.id.photoContainer);
        nameField = (EditText) findViewById(R.id.fieldName);
        amountField = (EditText) findViewById(R.id.fieldAmount);
        descField = (EditText) findViewById(R.id.fieldDesc);
        saveButton = (Button) findViewById(R.id.saveButton);
        contactsContainer = (LinearLayout) findViewById(R.id.contactsContaner);
        deletePhotoButton = findViewById(R.id.delPhotoButton);
        photoButton = findViewById(R.id.fotoButton);
        // The chooser gets the activity and photoButton and crops to a rectangle. The context menu
        // and activity result callbacks below are forwarded to it.
        photoChooser = new ImageChooser(this, photoButton, CropType.RECTANGLE,
                getString(R.string.crop_title_invoice));
        InputFieldBinder.setActivityText(this, R.id.label_amount,
                TextFormatUtils.formatWithRuble(getString(R.string.invoice_amount), true));
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The menu entries come from the chooser. The analytics event marks the start of adding a
        // photo.
        photoChooser.onCreateContextMenu(menu, v, menuInfo);
        trackEvent(R.string.analytics_group_contacts_and_invoices,
                R.string.analytics_event_invoices_edit_invoice_add_photo_start);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The chooser handles the item first; only items it does not consume reach the default
        // handling.
        return photoChooser.onContextItemSelected(item) ? true : super.onContextItemSelected(item);
    }

    private void needsRelogin() {
        // Relies on initPullToRefresh having already found saveButton and deletePhotoButton. Each
        // listener object is given this activity.
        saveButton.setOnClickListener(new InvoiceEditSaveClickListener(this));
        deletePhotoButton.setOnClickListener(new InvoiceEditClearImageClickListener(this));
        ArrayList<EditText> mandatoryFields = new ArrayList<EditText>(2);
        mandatoryFields.add(nameField);
        mandatoryFields.add(descField);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The crop step returns the image as a Base64 string in the "image_data" extra. A
        // cancelled crop or a missing intent returns at once, which also skips the hide step
        // below.
        if (requestCode == ImageChooser.CROP_REQUEST_CODE) {
            if (resultCode != RESULT_OK || data == null) {
                return;
            }
            setPhoto(ImageUtils.decodeBase64Bitmap(data.getStringExtra("image_data")));
            trackEvent(R.string.analytics_group_contacts_and_invoices,
                    R.string.analytics_event_invoices_edit_invoice_add_photo_success);
        } else {
            // Every other request code is passed to the chooser.
            photoChooser.onActivityResult(requestCode, resultCode, data);
        }

        // Hides the photo area when a non-crop step did not succeed and no photo is held, for
        // example when picking an image is abandoned before any photo was set.
        if (resultCode != RESULT_OK && photo == null) {
            photoLayout.setVisibility(View.GONE);
        }
    }

    private boolean validateForm() {
        // Checks the name first and the description second. Only the first empty field gets the
        // error icon and focus, so with both empty the description error appears only on a later
        // call.
        boolean isValid = false;
        String username = nameField.getText().toString();
        String password = descField.getText().toString();
        Drawable errorIcon = getResources().getDrawable(R.drawable.status_error);
        // TextView.setError with a Drawable needs the bounds set beforehand, or the icon has no
        // size.
        errorIcon.setBounds(0, 0, errorIcon.getIntrinsicWidth(), errorIcon.getIntrinsicHeight());
        if (TextUtils.isEmpty(username)) {
            nameField.setError(getResources().getString(R.string.validation_error_empty), errorIcon);
            UiUtils.requestFocus(nameField);
        } else if (TextUtils.isEmpty(password)) {
            descField.setError(getResources().getString(R.string.validation_error_empty), errorIcon);
            UiUtils.requestFocus(descField);
        } else {
            isValid = true;
        }
        return isValid;
    }

    public View getView() {
        // Inflates a new contact row with no parent, so the caller must add it to a container.
        // Each call returns a separate view.
        final LayoutInflater layoutInflater
                = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return layoutInflater.inflate(R.layout.invoce_edit_contacts_item, null);
    }

    // Accessors for InvoiceEditSaveClickListener and InvoiceEditResponseHandler.

    public static boolean validateForm(InvoiceEditActivity activity) {
        return activity.validateForm();
    }

    public static EditText getNameField(InvoiceEditActivity activity) {
        return activity.nameField;
    }

    public static EditText getDescField(InvoiceEditActivity activity) {
        return activity.descField;
    }

    public static long getSocialAccountId(InvoiceEditActivity activity) {
        return activity.socialAccountId;
    }

    public static InvoiceEditResponseHandler getDataListener(InvoiceEditActivity activity) {
        return activity.dataListener;
    }

    public static void onAccountResult(InvoiceEditActivity activity, Bundle bundle) {
        // The bundle must carry the operation result parcelable that applyAccountResult reads.
        activity.applyAccountResult(bundle);
    }
}
