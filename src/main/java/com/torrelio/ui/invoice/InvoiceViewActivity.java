/*
 * Shows one invoice of a social account: the owner's details, one row per invoice with its status,
 * a total, and a sliding bottom panel chosen by the invoice status. The intent factories put IDs,
 * the invoice and the launch source into extras; readArguments runs once, on the first onResume.
 * If the extras carry the account itself, it is rendered at once. Otherwise, for a non-zero
 * account ID, a description request goes to dataListener, and the static accessors let outside
 * handlers store the account and re-run rendering. When the invoice itself is missing, the
 * DataGetHelper loads user invoices and lookForUserInvoice picks the one with the matching ID; the
 * helper is paused, resumed and destroyed together with the activity.
 */
package com.torrelio.ui.invoice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.InvoiceInfo;
import com.torrelio.data.model.SocialAccountInfo;
import com.torrelio.data.model.UserContactInfo;
import com.torrelio.data.request.RequestType;
import com.torrelio.ui.common.DataGetHelper;
import com.torrelio.ui.common.DataGetHelper.DataGetType;
import com.torrelio.ui.favoritepayments.SlideTouch;
import com.torrelio.ui.invoices.InvoicesActivity;
import com.torrelio.ui.refill.RefillActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import melnelin.ContactUtils;
import melnelin.ContactUtils2;
import melnelin.CollectionUtils;
import melnelin.DialogHelper;
import melnelin.ImageUtils;
import melnelin.InputFieldBinder;
import melnelin.InvoiceViewLayoutListener;
import melnelin.InvoiceViewLoader;
import melnelin.InvoiceViewRequestCallBack;
import melnelin.InvoiceViewResponseHandler;
import melnelin.PhoneNumberFormattingWatcher;
import melnelin.RequestFactory;
import melnelin.StreamUtils;
import melnelin.TextFormatUtils;
import melnelin.MelneLinLog;
import melnelin.UiUtils;

public class InvoiceViewActivity extends InvoiceViewBase {
    private static final String TAG = InvoiceViewActivity.class.getSimpleName();
    private static final int UNUSED_REQUEST_CODE = DialogHelper.nextRequestCode();
    /**
     * Taken from DialogHelper when the class loads. onYesClicked compares against it to open the
     * refill screen.
     */
    private static final int REFILL_REQUEST_CODE = DialogHelper.nextRequestCode();
    private TextView ownerName;
    private ImageView ownerAvatar;
    private TextView ownerPhone;
    private TextView ownerDescription;
    private TextView sumField;
    private LinearLayout contactsContainer;
    /**
     * Loads user invoices from the database and also sends a request. lookForUserInvoice later
     * switches it to database-only once the invoice is found.
     */
    private DataGetHelper<InvoiceInfo> dataHelper = new DataGetHelper<InvoiceInfo>(new InvoiceViewLoader(this, null),
            new InvoiceViewRequestCallBack(this), RequestType.UserInvoices,
            DataGetType.LOAD_FROM_DB_AND_SEND_REQUEST);

    /**
     * Starts at -1 and is read and written only through getPosition and setPosition.
     */
    private int position = -1;
    private InvoiceInfo invoice;
    private boolean argumentsRead;
    private SlideTouch slideTouch;
    /**
     * Zero unless the INVOICE_ID extra was set. Only createIntentByIDs sets it, so invoices opened
     * through createIntentByAccountID match only entries with ID 0.
     */
    private long invoiceId = 0;
    private SocialAccountInfo socialAccount;
    private TextWatcher textWatcher = new PhoneNumberFormattingWatcher();
    /**
     * Maps each status to its bottom panel. A value may start as a ViewStub and is replaced by the
     * inflated view the first time it is shown.
     */
    private final HashMap<InvoiceStatus, View> statusViews = new HashMap<InvoiceStatus, View>();
    private final InvoiceViewResponseHandler dataListener = new InvoiceViewResponseHandler(this, null);

    public static Intent createIntentByAccountID(Context context, InvoiceInfo invoice,
                                                 long socialAccountId,
                                                 CreatedFrom createdFrom) {
        // No INVOICE_ID or account parcelable is stored, so readArguments falls back to requesting
        // the account description by ID.
        Intent intent = new Intent(context, InvoiceViewActivity.class);
        intent.putExtra("SOCIAL_ACCOUNT_ID_EXTRA", socialAccountId);
        intent.putExtra("INVOICE_USER_EXTRA", invoice);
        // The enum is stored by name and read back with valueOf, so renaming a constant makes
        // intents built with the old name fail to parse.
        intent.putExtra("ACTIVITY_CREATED_FROM", createdFrom.name());
        return intent;
    }

    public static Intent createIntentByIDs(Context context, long invoiceId, long socialAccountID,
                                           CreatedFrom createdFrom) {
        Intent intent = new Intent(context, InvoiceViewActivity.class);
        intent.putExtra("INVOICE_ID", invoiceId);
        intent.putExtra("SOCIAL_ACCOUNT_ID_EXTRA", socialAccountID);
        intent.putExtra("ACTIVITY_CREATED_FROM", createdFrom.name());
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoce_view);
        setActionBarTitleResId(R.string.invoice_view_title);
        needsRelogin();
        initPullToRefresh();
        // Arguments are deferred to onResume so they are read once per activity instance, after
        // the views exist.
        argumentsRead = false;
    }

    @Override
    public boolean isReadyForPull() {
        return false; //no pull to refresh
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!argumentsRead) {
            readArguments(getIntent().getExtras());
            argumentsRead = true;
        }
        dataHelper.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        dataHelper.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dataHelper.destroy();
    }

    private void initPullToRefresh() {
        ownerName = (TextView) findViewById(R.id.invoiceOwnerName);
        ownerAvatar = (ImageView) findViewById(R.id.invoiceOwnerAvatar);
        ownerPhone = (TextView) findViewById(R.id.invoiceOwnerPhone);
        ownerDescription = (TextView) findViewById(R.id.invoiceOwnerDescription);
        photoLayout = findViewById(R.id.photoLayout);
        photoBorder = findViewById(R.id.photoBorder);
        photoContainer = (ImageView) findViewById(R.id.photoContainer);
        sumField = (TextView) findViewById(R.id.sumField);
        contactsContainer = (LinearLayout) findViewById(R.id.contactsContaner);
        ownerPhone.addTextChangedListener(textWatcher);
    }

    public void acceptClicked(View view) {
        trackEvent(R.string.analytics_group_contacts_and_invoices,
                R.string.analytics_event_invoices_view_invoice_pay_start);
        if (MelneLinApplication.isNoNetworkAvailable()) {
            DialogHelper.showErrorDialogRes(this, R.string.no_internet_connection_error);
        } else {
            // invoice must be non-null here. The payment request is packed into an intent for
            // InvoicesActivity, and this screen finishes so Back does not return to it.
            startActivity(InvoicesActivity.getRequestIntent(
                    RequestFactory.invoicePaymentRequest(invoice.getId()), invoice.getAccountId()));
            finish();
        }
    }

    public void declineClicked(View view) {
        trackEvent(R.string.analytics_group_contacts_and_invoices,
                R.string.analytics_event_invoices_view_invoice_reject_start);
        if (MelneLinApplication.isNoNetworkAvailable()) {
            DialogHelper.showErrorDialogRes(this, R.string.no_internet_connection_error);
        } else {
            // Same flow as acceptClicked but with a cancellation request.
            startActivity(InvoicesActivity.getRequestIntent(
                    RequestFactory.cancelInvoiceRequest(invoice.getId()), invoice.getAccountId()));
            finish();
        }
    }

    private void needsRelogin() {
        View commentBlock = findViewById(R.id.sliderView);
        ViewGroup contentBlock = (ViewGroup) findViewById(R.id.bottomPanelContent);
        // Builds the slide handler with the comment block as the touch target and the footer
        // height as its size parameter.
        slideTouch = new SlideTouch(contentBlock, commentBlock,
                getResources().getDimensionPixelSize(R.dimen.favorite_footer_height));
        commentBlock.setOnTouchListener(slideTouch);
        // With attachToRoot true, inflate returns contentBlock itself, so the lookups below search
        // the whole content block.
        final View panels = getLayoutInflater().inflate(R.layout.invoice_view_sliding, contentBlock,
                true);
        statusViews.put(InvoiceStatus.REJECTED, panels.findViewById(R.id.slidingRejected));
        statusViews.put(InvoiceStatus.FINISHED, panels.findViewById(R.id.slidingFinished));
        statusViews.put(InvoiceStatus.PENDING, panels.findViewById(R.id.slidingButtons));
        contentBlock.getViewTreeObserver()
                .addOnGlobalLayoutListener(new InvoiceViewLayoutListener(this, contentBlock));
        // The layout request makes sure a layout pass runs, so the global layout listener
        // registered above gets called.
        contentBlock.requestLayout();
    }

    private void isLoginGateActive() {
        // Decision order, for example: account known and invoice rejected gives showData at once;
        // no account and no invoice gives a refresh, whose results lookForUserInvoice can match;
        // otherwise the held invoice is shown.
        if ((socialAccount != null) && (InvoiceStatus
                .create(socialAccount, invoiceId) != InvoiceStatus.PENDING)) {
            showData();
        } else if (invoice == null) {
            dataHelper.refresh();
        } else {
            showData();
        }
    }

    private void readArguments(Bundle bundle) {
        if (bundle != null) {
            String activityCreatedFrom = bundle.getString("ACTIVITY_CREATED_FROM");
            if (activityCreatedFrom != null) {
                // CreatedFrom.valueOf throws IllegalArgumentException for a name that is not one
                // of the constants.
                CreatedFrom createdFrom = CreatedFrom.valueOf(activityCreatedFrom);
                switch (createdFrom) {
                    case FROM_NEWS_FEED:
                        trackEvent(R.string.analytics_group_news_feed,
                                R.string.analytics_event_invoices_clicked_from_news_feed);
                        break;
                    case FROM_PUSH:
                        trackEvent(R.string.analytics_group_news_feed,
                                R.string.analytics_event_invoices_clicked_form_push);
                        break;
                    default:
                        break;
                }
            }
            invoice = (InvoiceInfo) bundle.get("INVOICE_USER_EXTRA");
            invoiceId = bundle.getLong("INVOICE_ID");
            long socialAccountId = bundle.getLong("SOCIAL_ACCOUNT_ID_EXTRA");
            socialAccount = bundle
                    .getParcelable("SOCIAL_ACCOUNT_EXTRA");

            // Zero when absent. updateSum shows it only when no invoice object is held.
            amount = bundle.getDouble("AMOUNT");

            if (socialAccount != null) {
                isLoginGateActive();
                // Renders right away from the parcelable account, optionally taking the photo from
                // the file at AVATAR_PATH.
                showProgressOverlay(bundle.getString("AVATAR_PATH"));
            } else {
                // With neither the account nor its ID, nothing is loaded and the screen keeps its
                // progress state.
                if (socialAccountId != 0) {
                    executeRequest(RequestFactory.socialAccountDescriptionRequest((InvoiceInfo) null, socialAccountId)
                            , dataListener);
                }
            }
        }
    }

    private void isActionBarShowing() {
        // Renders the stored account with its own avatar, because no file path is passed.
        showProgressOverlay((String) null);
    }

    /**
     * Does nothing until socialAccount is set. It fills the owner section and contact rows, picks
     * the photo and then selects the status panel.
     */
    private void showProgressOverlay(String photoPath) {
        if (socialAccount != null) {
            String phone = socialAccount.getOwnersPhone();
            showOwnerInfo(phone, socialAccount.getDescription(), socialAccount.getName());
            showOwnerContact(ContactUtils2.getContactInfo(phone));
            addContacts(socialAccount.getInvoices());
            String photo;
            if (TextUtils.isEmpty(photoPath)) {
                photo = socialAccount.getAvatar();
            } else {
                try {
                    // The file holds the Base64 avatar text. It is deleted only after a successful
                    // read, and the text is written back into the account so later renders use it
                    // without the file.
                    photo = StreamUtils.readStreamUtf8(new FileInputStream(photoPath));
                    new File(photoPath).delete();
                } catch (FileNotFoundException e) {
                    MelneLinLog.logError(TAG, "", e);
                    // A read failure stores an empty avatar, which leads to setPhoto(null) and the
                    // add-photo state.
                    photo = "";
                } catch (IOException e) {
                    MelneLinLog.logError(TAG, "", e);
                    photo = "";
                }
                socialAccount.setAvatar(photo);
            }

            if (!TextUtils.isEmpty(photo)) {
                setPhoto(ImageUtils.decodeBase64Bitmap(photo));
            } else {
                setPhoto((Bitmap) null);
            }
            showStatusPanel(InvoiceStatus.create(socialAccount, invoiceId));
        }
    }

    private void addContacts(List<InvoiceInfo> contactsList) {
        final String selfToken = getString(R.string.invoices_i);
        // Phone variants of the user's own number. When no number is stored this set is empty, so
        // no row is labelled as the user.
        final Set<String> ownPrefixVariants = !TextUtils
                .isEmpty(MelneLinApplication.getPreferencesManager().getPhoneNumber()) ?
                new HashSet<String>(
                        ContactUtils
                                .phoneVariants(MelneLinApplication.getPreferencesManager().getPhoneNumber()))
                : Collections.<String>emptySet();
        BigDecimal sum = BigDecimal.ZERO;
        for (int i = 0; i < contactsList.size(); i++) {
            final InvoiceInfo userInvoice = contactsList.get(i);
            final UserContactInfo userContactInfo = ContactUtils2
                    .getContactInfo(userInvoice.getPhone());
            // Fractional parts are kept: 99.90 plus 0.50 gives 100.40.
            sum = sum.add(BigDecimal.valueOf(userInvoice.getAmount().doubleValue()));

            String subName = null;
            // A row is labelled with the self token when any variant of its phone matches one of
            // the user's own variants. That label wins over the address-book name.
            if (!TextUtils.isEmpty(userInvoice.getPhone())
                    && CollectionUtils.containsAny(
                    ContactUtils.phoneVariants(userInvoice.getPhone()),
                    ownPrefixVariants)) {
                subName = selfToken;
            }
            String name = subName;
            String imagePath = null;
            if (userContactInfo != null) {
                // A null name makes addContactRow fall back to showing the phone.
                name = subName != null ? subName : userContactInfo.getDisplayName();
                imagePath = userContactInfo.getContactLookupUri();
            }

            addContactRow(userInvoice, name, imagePath,
                    userInvoice.getStatus() == InvoiceInfo.Status.PAID,
                    contactsList.size() == i + 1);
        }
        updateSum(sum);
    }

    private void updateSum(int contactSum) {
        // Used by lookForUserInvoice with 0, which selects the two-argument amount format below.
        updateSum(BigDecimal.valueOf(contactSum));
    }

    private void updateSum(BigDecimal contactSum) {
        CharSequence sum;
        if (invoice != null) {
            if (contactSum.signum() != 0) {
                // The contact total goes in as a plain string without trailing zeros: 100.40
                // becomes "100.4", and 100.00 becomes "100".
                sum = TextFormatUtils
                        .formatAmountSpans(invoice.getAmount(), false,
                                contactSum.stripTrailingZeros().toPlainString());
            } else {
                sum = TextFormatUtils.formatAmountSpans(invoice.getAmount(), false);
            }
        } else {
            // Without an invoice object, a non-zero AMOUNT extra takes priority over the contact
            // total.
            if (amount != 0) {
                sum = TextFormatUtils.formatDoubleSpans(amount, false, false);
            } else {
                sum = TextFormatUtils.formatDoubleSpans(contactSum.doubleValue(), false, false);
            }
        }
        InputFieldBinder.setText(sumField, sum);
    }

    private void addContactRow(InvoiceInfo contactInfo, String userName, String imagePath,
                               boolean isPaid, boolean isLast) {
        final View view = getView();
        final TextView name = (TextView) view.findViewById(R.id.contactNameTextView);
        final TextView type = (TextView) view.findViewById(R.id.typeTextView);
        final ImageView avatar = (ImageView) view.findViewById(R.id.avatarImageView);

        if (userName == null) {
            final String phone = contactInfo.getPhone();
            // A phone of "0" leaves the name empty instead of showing the digit.
            if (!phone.equals("0")) {
                name.addTextChangedListener(textWatcher);
                name.setText(phone);
            }
        } else {
            name.setText(userName);
        }

        if (!TextUtils.isEmpty(imagePath)) {
            loadAvatar(avatar, imagePath);
        }

        if (isLast) {
            view.findViewById(R.id.separator).setVisibility(View.GONE);
        }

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
            // Unlike PENDING, unknown statuses get the undefined text. Each row is freshly
            // inflated, so no colour from an earlier row carries over.
            default:
                type.setText(getString(R.string.invoice_type_undefined));
                break;
        }
        contactsContainer.addView(view);
    }

    private void showStatusPanel(InvoiceStatus status) {
        // Exactly the panel for the given status becomes visible and the others are hidden.
        // Replacing a value for an existing key is not a structural change, so writing to the map
        // during this loop is allowed.
        for (InvoiceStatus e : statusViews.keySet()) {
            View statusView = statusViews.get(e);
            if (e == status) {
                // A stub is inflated on first show and replaced by the inflated view
                if (statusView instanceof ViewStub) {
                    // Making a ViewStub visible inflates it and swaps it out of the layout. The
                    // view now holding that ID is looked up and stored so later calls toggle it
                    // directly.
                    statusView.setVisibility(View.VISIBLE);
                    statusView = findViewById(statusView.getId());
                    statusViews.put(e, statusView);
                }
                statusView.setVisibility(View.VISIBLE);
            } else {
                statusView.setVisibility(View.GONE);
            }
        }
    }

    private void showOwnerInfo(String phone, String title, String desc) {
        if (!TextUtils.isEmpty(phone)) {
            ownerPhone.setText(phone);
        }
        // Callers pass the account description as title and the account name as desc. With a
        // description, the name appears bold above it; with only a name, the bold name stands
        // alone; with neither, the text is left unchanged. Both values are HTML-encoded, so markup
        // in user text appears literally.
        if (!TextUtils.isEmpty(title)) {
            ownerDescription.setText(Html.fromHtml("<b>" + TextUtils.htmlEncode(String.valueOf(desc))
                    + "</b><br />" + TextUtils.htmlEncode(title)));
        }
        if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(desc)) {
            ownerDescription.setText(Html.fromHtml("<b>" + TextUtils.htmlEncode(desc) + "</b>"));
        }
    }

    private void showOwnerContact(UserContactInfo userContactInfo) {
        // Without an address-book match, the owner keeps the name and avatar from the layout.
        if (userContactInfo != null) {
            String contactLookupUri = userContactInfo.getContactLookupUri();
            if (!TextUtils.isEmpty(contactLookupUri)) {
                loadAvatar(ownerAvatar, contactLookupUri);
            }
            String displayName = userContactInfo.getDisplayName();
            if (!TextUtils.isEmpty(displayName)) {
                ownerName.setText(displayName);
            }
        }
    }

    public View getView() {
        final LayoutInflater layoutInflater
                = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return layoutInflater.inflate(R.layout.invoce_view_contacts_list_item, null);
    }

    @Override
    public void onYesClicked(int requestCode, String tag, Bundle bundle) {
        super.onYesClicked(requestCode, tag, bundle);
        if (requestCode == REFILL_REQUEST_CODE) {
            UiUtils.startActivity(this, RefillActivity.class);
        }
    }

    /**
     * True if any entry with this ID is rejected. An empty list gives false.
     */
    static boolean hasRejectedInvoice(List<InvoiceInfo> invoices, long invoiceId) {
        for (InvoiceInfo invoiceInfo : invoices) {
            if (invoiceInfo.getId() == invoiceId && invoiceInfo.getStatus() == InvoiceInfo.Status.REJECTED) {
                return true;
            }
        }
        return false;
    }

    static boolean hasPaidInvoice(List<InvoiceInfo> invoices, long invoiceId) {
        for (InvoiceInfo invoiceInfo : invoices) {
            if (invoiceInfo.getId() == invoiceId && invoiceInfo.getStatus() == InvoiceInfo.Status.PAID) {
                return true;
            }
        }
        return false;
    }

    /**
     * Swaps the progress indicator for the invoice content.
     */
    public void showData() {
        findViewById(R.id.progressBarInvoice).setVisibility(View.GONE);
        findViewById(R.id.rootViewInvoice).setVisibility(View.VISIBLE);
    }

    /**
     * Takes the first entry whose ID matches invoiceId. After a match, the helper switches to
     * database-only loading and the total is redrawn in the format for a held invoice.
     */
    public boolean lookForUserInvoice(List<InvoiceInfo> data) {
        for (InvoiceInfo i : data) {
            if (i.getId() == invoiceId) {
                invoice = i;
                dataHelper.setFetchType(DataGetType.ONLY_LOAD_FROM_DB);
                updateSum(0);
                showData();
                return true;
            }
        }
        return false;
    }

    private double amount;

    public enum CreatedFrom {
        FROM_PUSH,
        FROM_NEWS_FEED,
        FROM_INVOICE_ACTIVITY
    }

    public enum InvoiceStatus {
        PENDING,
        REJECTED,
        FINISHED;

        public static InvoiceStatus create(SocialAccountInfo account, long invoiceId) {
            // Rejection is checked before payment, so an ID with both a rejected and a paid entry
            // yields REJECTED. An ID with neither yields PENDING.
            return InvoiceViewActivity.hasRejectedInvoice(account.getInvoices(),
                    invoiceId) ? REJECTED :
                    InvoiceViewActivity.hasPaidInvoice(account.getInvoices(),
                            invoiceId) ? FINISHED :
                            PENDING;
        }
    }

    // Accessors for InvoiceViewLayoutListener and InvoiceViewResponseHandler.

    public static int getPosition(InvoiceViewActivity activity) {
        return activity.position;
    }

    public static void setPosition(InvoiceViewActivity activity, int position) {
        activity.position = position;
    }

    public static SlideTouch getSlideTouch(InvoiceViewActivity activity) {
        return activity.slideTouch;
    }

    /**
     * Must be called before populateDefault or refreshContent, since rendering does nothing and
     * the status check is skipped while the account is null.
     */
    public static void setSocialAccount(InvoiceViewActivity activity, SocialAccountInfo socialAccount) {
        activity.socialAccount = socialAccount;
    }

    public static void refreshContent(InvoiceViewActivity activity) {
        activity.isLoginGateActive();
    }

    public static void populateDefault(InvoiceViewActivity activity) {
        activity.isActionBarShowing();
    }
}
