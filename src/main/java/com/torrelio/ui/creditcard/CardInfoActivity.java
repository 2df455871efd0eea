/*
 * Shows one linked card, received through the launch intent, above a list of rows that the code
 * adds to a single container. Cards that MdmUtils reports as branded get a plain card view. Their
 * rows are rebuilt by showCardDetails from the card's extension data each time reloadCard runs,
 * and the bottom buttons follow the card's live state. Other cards get an editable card view that
 * supports renaming, plus at most an insurance row. Button taps open yes/no dialogs whose answers
 * return through onYesClicked, keyed by request code.
 */
package com.torrelio.ui.creditcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.BinInfo;
import com.torrelio.data.model.CardExtensionInfo;
import com.torrelio.data.model.CardInfo;
import com.torrelio.data.model.Insurance;
import com.torrelio.ui.common.MelneLinSlidingActivity;
import com.torrelio.ui.mdm.Mdm1000Activity;
import com.torrelio.util.CalendarUtils;
import com.torrelio.util.MdmUtils;
import com.torrelio.util.MdmUtils.LiveState;
import com.torrelio.util.UpdateKind;

import java.math.BigDecimal;

import melnelin.BonusesClickListener;
import melnelin.CardBlockClickListener;
import melnelin.CardDetailClickListener;
import melnelin.CardInfoNameListener;
import melnelin.BaseCardView;
import melnelin.CardInfoView;
import melnelin.CardLimitClickListener;
import melnelin.CardLimitDialog;
import melnelin.CardNameChangeCallback;
import melnelin.CardUnlinkCallback;
import melnelin.CardUpdateListener;
import melnelin.CardViewStyler;
import melnelin.DialogHelper;
import melnelin.EditableCardView;
import melnelin.InfoClickListener;
import melnelin.InsuranceInfoClickListener;
import melnelin.TextFormatUtils;
import melnelin.OpenInsuranceListener;
import melnelin.RequestFactory;
import melnelin.MelnelinSettings;
import melnelin.UpdateSubscriber;
import melnelin.UiUtils;

public class CardInfoActivity
    extends MelneLinSlidingActivity
    implements View.OnClickListener, CardInfoNameListener
{
    /**
     * Each code is taken from DialogHelper.nextRequestCode once, at class load. onYesClicked
     * compares the incoming code against these two to tell the unlink confirmation from the call
     * prompt.
     */
    private static final int unlinkRequestCode = DialogHelper.nextRequestCode();
    private static final int callRequestCode = DialogHelper.nextRequestCode();

    /**
     * Read once from application resources. It is the minimum height for section headers and for
     * the blank spacer placed above the insurance row.
     */
    private static final int headerHeight = MelneLinApplication.getApplicationResources()
        .getDimensionPixelSize(R.dimen.home_page_list_headers_height);

    /**
     * Set from the intent extra in onCreate. reloadCard replaces it with the user-info manager's
     * copy that has the same id.
     */
    private CardInfo card;

    private CardInfoView cardView;
    private ViewGroup container;
    private View unlinkButton;
    private TextView mdm1000Button;
    private View mdmBlockButton;
    private View bottomActionsContainer;
    private ScrollView scrollView;

    /**
     * Container children from this index onward are dropped and rebuilt by showCardDetails, and
     * children before it are kept. For branded cards it is 2, so the card view inserted at index 0
     * survives each rebuild.
     */
    private int firstDynamicRowIndex;

    /**
     * Both callbacks are created once per activity. The unlink request and the rename call receive
     * them as their result handlers.
     */
    private CardUnlinkCallback cardRequestListener = new CardUnlinkCallback(this, null);
    private CardNameChangeCallback nameChangeListener = new CardNameChangeCallback(this, null);

    /**
     * These static accessors expose the card, the card view and a reload to code outside the
     * class.
     */
    public static CardInfo getCard(CardInfoActivity __instance)
    {
        return __instance.card;
    }

    public static CardInfoView getCardView(CardInfoActivity __instance)
    {
        return __instance.cardView;
    }

    public static void refreshCard(CardInfoActivity __instance)
    {
        __instance.reloadCard();
    }

    /**
     * The card travels as a parcelable under the same key that onCreate reads back. A fade
     * transition is applied here and again in onBackPressed.
     */
    public static void startActivity(final Activity activity, final CardInfo card)
    {
        final Intent intent = new Intent(activity, CardInfoActivity.class);
        intent.putExtra("EXTRA_CARD_INFO", card);
        activity.startActivity(intent);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_info);
        container = (ViewGroup) findViewById(R.id.content_container);

        // Without the extra the screen finishes at once and skips all setup, so no views are
        // looked up and updateListener is never registered.
        card = getIntent().getParcelableExtra("EXTRA_CARD_INFO");
        if (card == null) finish();
        else
        {
            // Branded cards use the bare card name as the title. Others format the name into
            // card_info_title, and BinInfo.nameOf falls back to an empty string.
            boolean isMdm = MdmUtils.isMdmBranded(card);
            String name = BinInfo.nameOf(card, "");
            if (isMdm)
                setActionBarTitle(name);
            else
                setActionBarTitle(getString(R.string.card_info_title, name));

            scrollView = (ScrollView) findViewById(R.id.scrollView);
            mdmBlockButton = findViewById(R.id.mdm_block_btn);
            mdmBlockButton.setOnClickListener(this);
            unlinkButton = findViewById(R.id.unlink_btn);
            unlinkButton.setOnClickListener(this);
            mdm1000Button = (TextView) findViewById(R.id.mdm_get_1000);
            mdm1000Button.setOnClickListener(this);
            mdm1000Button.setText(TextFormatUtils.formatWithRuble(getString(R.string.mdm_1000_button)));

            bottomActionsContainer = findViewById(R.id.bottom_actions_container);

            // Only non-branded cards get the editable view, whose rename confirmation comes back
            // to onChangeNameConfirm. The two branded-only buttons are hidden for these cards.
            if (isMdm)
                cardView = new CardInfoView(this);
            else
            {
                EditableCardView editableCard = new EditableCardView(this);
                editableCard.setOnChangeNameConfirmListener(this);
                cardView = editableCard;
                mdm1000Button.setVisibility(View.GONE);
                mdmBlockButton.setVisibility(View.GONE);
            }

            cardView.setLayoutParams(BaseCardView.createLayoutParams(this));
            cardView.bind(card, CardViewStyler.SMALL);
            // Inserting at index 0 keeps the card view above every row appended later.
            container.addView(cardView, 0);

            // Non-branded cards never call showCardDetails. Their only added row is the insurance
            // row, with a header spacer above it and a divider below.
            if (isMdm)
                firstDynamicRowIndex = 2;
            else
            {
                firstDynamicRowIndex = 0;
                addInsuranceRow(false, true, true);
            }

            // Branded cards show details at once from the extension data carried by the intent's
            // card, before any update arrives.
            if (isMdm)
                showCardDetails(card.getExtension());

            // updateListener is a field initialised at declaration, so it is already built when
            // onCreate runs.
            addUpdateListener(updateListener);
        }
    }

    private boolean isInsuranceAvailable()
    {
        return MelnelinSettings.getInstance().isInsuranceEnabled();
    }

    /**
     * Adds nothing when insurance is disabled in settings. Otherwise the row opens the insurance
     * offer when the user-info manager has no Insurance for this card's PAN hash. If one exists,
     * the row shows that insurance instead. onCreate passes (false, true, true), and
     * showCardDetails passes (true, false, false) to get a white row with no spacer or divider.
     */
    private void addInsuranceRow(final boolean isWhite, final boolean isSectionHeader, final boolean isBottomDivider)
    {
        if (isInsuranceAvailable())
        {
            if (isSectionHeader)
                addRowView(null, null, null, 0, true)
                    .setMinimumHeight(headerHeight);
            final String panHash = card.getPanHash();
            final Insurance insure = MelneLinApplication.getUserInfoManager().getInsurance(panHash);
            final View view = insure == null ?
                addActionRow(getString(R.string.card_info_insure),
                    new OpenInsuranceListener(this),
                    R.drawable.arrow_right,
                    isBottomDivider) :
                addActionRow(getString(R.string.card_info_insurance),
                    new InsuranceInfoClickListener(this, insure),
                    R.drawable.arrow_right,
                    isBottomDivider);

            if (isWhite)
                view.setBackgroundResource(R.color.main_white);
        }
    }

    /**
     * Pull-to-refresh is allowed only for branded cards, and only while the scroll view is not
     * scrolled away from the top.
     */
    @Override
    public boolean isReadyForPull()
    {
        return MdmUtils.isMdmBranded(card) && !UiUtils.isScrolled(scrollView);
    }

    @Override
    protected void onRefreshPressed()
    {
        MelneLinApplication.update(UpdateKind.MdmCards);
    }

    /**
     * Clears every dynamic row and rebuilds the list from the live state. For example, with 7
     * children and firstDynamicRowIndex 2, removeViews(2, 5) leaves the first two children.
     */
    private void showCardDetails(final CardExtensionInfo info)
    {
        if (container.getChildCount() > firstDynamicRowIndex)
            container.removeViews(firstDynamicRowIndex, container.getChildCount() - firstDynamicRowIndex);

        final MdmUtils.LiveState state = MdmUtils.getLiveState(info);
        // An UNKNOWN state hides the whole bottom bar and adds no rows at all, so the screen shows
        // only the kept children.
        if (state == LiveState.UNKNOWN)
            bottomActionsContainer.setVisibility(View.GONE);
        else
        {
            bottomActionsContainer.setVisibility(View.VISIBLE);

            // ACTIVE shows the block button, plus the mdm1000 button if it has not been received
            // yet. BLOCKED shows only the unlink button, and other known states show none of the
            // three.
            final boolean isMdm1000Visible = state == LiveState.ACTIVE && !MdmUtils.hasReceivedMdm1000();
            UiUtils.setVisible(mdm1000Button, isMdm1000Visible);

            final boolean isUnlinkVisible = state == LiveState.BLOCKED;
            UiUtils.setVisible(unlinkButton, isUnlinkVisible);

            final boolean isBlockVisible = state == LiveState.ACTIVE;
            UiUtils.setVisible(mdmBlockButton, isBlockVisible);

            // Bonuses and discounts row
            final String merchantTitle;
            // Both flags on gives the combined title. Only the discount flag gives the discounts
            // title, and only the bonus flag gives the bonuses title. With neither flag the row is
            // skipped.
            if (MelnelinSettings.getInstance().isMerchantBonusEnabled() &&
                MelnelinSettings.getInstance().isMastercardDiscountEnabled())
                merchantTitle = getString(R.string.card_info_bonus_and_discounts);
            else if (MelnelinSettings.getInstance().isMastercardDiscountEnabled())
                merchantTitle = getString(R.string.card_info_discounts);
            else
            if (MelnelinSettings.getInstance().isMerchantBonusEnabled())
                merchantTitle = getString(R.string.card_info_bonuses);
            else
                merchantTitle = null;

            if (merchantTitle != null)
            {
                // The divider under the bonuses row appears only when an insurance row will
                // follow, because addInsuranceRow checks the same setting.
                final boolean hasInsuranceRow = isInsuranceAvailable();
                addActionRow(merchantTitle,
                    new BonusesClickListener(this),
                    R.drawable.arrow_right,
                    hasInsuranceRow).setBackgroundResource(R.color.main_white);
            }

            addInsuranceRow(true, false, false);

            // When this is false the credit section is skipped, and the hold amount moves into the
            // card section so it still appears exactly once.
            final boolean showAmounts = MdmUtils.hasPositiveAmount(info);

            // Credit
            if (showAmounts)
            {
                addSectionHeader(getString(R.string.card_info_section_credit));
                addDetailRow(
                    TextFormatUtils.formatAmountSpans(info.getCreditLimit()),
                    getString(R.string.mdm_credit_limit));
                addDetailRow(
                    TextFormatUtils.formatAmountSpans(info.getLoanAmount()),
                    getString(R.string.mdm_loan_amount));
                addDetailRow(
                    TextFormatUtils.formatAmountSpans(info.getBlockedAmount()),
                    getString(R.string.mdm_hold_amount));

                final String infoText = info.getDescription().getText();
                final InfoClickListener infoPoints;
                final int infoIcon;
                // With an empty description the row gets no listener and icon 0, so addRowView
                // leaves its arrow hidden and the row is not clickable.
                if (!TextUtils.isEmpty(infoText))
                {
                    infoPoints = new InfoClickListener(this, infoText);
                    infoIcon = R.drawable.mdm_info;
                }
                else
                {
                    infoIcon = 0;
                    infoPoints = null;
                }

                // compareTo is used instead of equals so that amounts such as 0.00 and 0 both
                // count as zero. The minimum-payment divider shows only when the date row follows.
                final boolean hasPayAmount = info.getPayAmount().compareTo(BigDecimal.ZERO) != 0;
                addRowView(
                    TextFormatUtils.formatAmountSpans(info.getPayAmount()),
                    getString(R.string.mdm_min_payment),
                    infoPoints,
                    infoIcon,
                    hasPayAmount);

                if (hasPayAmount)
                {
                    final String paymentDateStr = MdmUtils.formatPaymentDate(info);
                    final StringBuilder details = new StringBuilder(getString(R.string.mdm_date_until, paymentDateStr));

                    // The suffix is added only for a future date. For example, diffDay 5 appends "
                    // (5 " plus the word from daysCountText and ")". Zero or negative adds
                    // nothing.
                    int diffDay = CalendarUtils.daysFromNow(info.getPayDate());
                    if (diffDay > 0)
                        details.append(" (")
                            .append(diffDay)
                            .append(" ")
                            .append(CalendarUtils.daysCountText(info.getPayDate()))
                            .append(")");
                    addRowView(details, getString(R.string.mdm_date_of_payment), null, 0, false);
                }
            }

            // Card
            addSectionHeader(getString(R.string.card_info_section_card));
            // This is the fallback placement of the hold amount, used only when the credit section
            // was skipped.
            if (!showAmounts)
                addDetailRow(
                    TextFormatUtils.formatAmountSpans(info.getBlockedAmount()),
                    getString(R.string.mdm_hold_amount));
            addArrowRow(
                getString(R.string.card_info_details),
                new CardDetailClickListener(this), R.drawable.arrow_right);
            addLinkRow(
                getString(R.string.mdm_phone_number),
                getString(R.string.card_info_support),
                new CardLimitClickListener(this),
                R.drawable.arrow_right);
            // The last row, so it has no bottom divider.
            addActionRow(
                getString(R.string.card_info_tariffs),
                new CardBlockClickListener(this),
                R.drawable.arrow_right,
                false);
        }
    }

    /**
     * A title-only row with no click handler or divider, raised to the header height and given a
     * light gray background.
     */
    private View addSectionHeader(final CharSequence text)
    {
        final View view = addRowView(text, null, null, 0, false);
        view.setMinimumHeight(headerHeight);
        view.setBackgroundResource(R.color.main_very_light_gray);
        return view;
    }

    private View addDetailRow(final CharSequence title, final CharSequence text)
    {
        return addRowView(title, text, null, 0, true);
    }

    private View addArrowRow(final CharSequence text, final View.OnClickListener callback, final int image)
    {
        return addRowView(text, null, callback, image, true);
    }

    private View addActionRow(final CharSequence text, final View.OnClickListener callback, final int image, final boolean showBottomDivider)
    {
        return addRowView(text, null, callback, image, showBottomDivider);
    }

    private View addLinkRow(final CharSequence title, final CharSequence text, final View.OnClickListener callback, final int image)
    {
        return addRowView(title, text, callback, image, true);
    }

    /**
     * The row is inflated against the container for layout params but not attached, then appended
     * at the end. setTextOrHide hides an empty title or description. The arrow is shown only when
     * a callback is given. The view is returned so callers can change its height or background.
     */
    private View addRowView(final CharSequence title, final CharSequence text, final View.OnClickListener callback, final int image, final boolean showBottomDivider)
    {
        final View view = getLayoutInflater().inflate(R.layout.list_row_card_info, container, false);
        UiUtils.setTextOrHide((TextView)view.findViewById(R.id.title), title);
        UiUtils.setTextOrHide((TextView)view.findViewById(R.id.description), text);

        if (callback != null)
        {
            final ImageView arrow = (ImageView) view.findViewById(R.id.arrow_right);
            view.setOnClickListener(callback);
            arrow.setImageResource(image);
            arrow.setVisibility(View.VISIBLE);
        }

        UiUtils.setVisible(view, R.id.bottom_divider, showBottomDivider);
        container.addView(view);
        return view;
    }

    @Override
    public void onClick(final View sender)
    {
        // The block button asks before calling, and the unlink button asks before deleting. The
        // mdm1000 button opens its screen without a dialog.
        switch (sender.getId())
        {
            case R.id.mdm_block_btn:
                DialogHelper.showYesNoDialogWithLabels(this, callRequestCode,
                    R.string.dialog_title_info, R.string.mdm_block_message, R.string.call, R.string.cancel);
                break;

            case R.id.mdm_get_1000:
                Mdm1000Activity.startActivity(this);
                break;

            case R.id.unlink_btn:
                DialogHelper.showYesNoDialog(this, unlinkRequestCode, R.string.attention, R.string.confirm_card_delete);
                break;
        }
    }

    @Override
    public void onYesClicked(final int requestCode, final String tag, final Bundle data)
    {
        // The base class handles the answer first. Then the request code picks the action: an
        // unlink request or dialling MdmUtils.phoneNumber.
        super.onYesClicked(requestCode, tag, data);
        if (requestCode == unlinkRequestCode)
            unlinkCard();
        else
        if (requestCode == callRequestCode)
            CardLimitDialog.dial(this, MdmUtils.phoneNumber);
    }

    private void unlinkCard()
    {
        // The request carries only the card id, and its result goes to cardRequestListener.
        executeRequest(RequestFactory.creditCardUnlinkRequest(card.getId()),
            cardRequestListener, true);
    }

    /**
     * Only branded cards are refreshed. The card is fetched again by id from the user-info
     * manager, and its rows are rebuilt from the new extension data.
     */
    private void reloadCard()
    {
        if (card != null && MdmUtils.isMdmBranded(card))
        {
            final long cardId = card.getId();
            card = MelneLinApplication.getUserInfoManager().getCardById(cardId);
            showCardDetails(card.getExtension());
        }
    }

    /**
     * Subscribes to card, SMS balance and branded-card updates.
     */
    final private UpdateSubscriber updateListener = new
        CardUpdateListener(this,
        UpdateKind.Cards,
        UpdateKind.CardsSmsBalance,
        UpdateKind.MdmCards);

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        // A result for request code 1006 with RESULT_OK closes this screen. Every other result
        // goes to the base class.
        if (requestCode == 1006 && resultCode == Activity.RESULT_OK)
            finish();
        else
            super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Acts on the card passed in, not on the field. TextUtils.equals treats two nulls as equal, so
     * renaming is requested only when the name really changes, with the result sent to
     * nameChangeListener.
     */
    @Override
    public void onChangeNameConfirm(final CardInfo card, final String newName)
    {
        final String oldName = card.getCustomName();
        if (!TextUtils.equals(newName, oldName))
        {
            MelneLinApplication.getUserInfoManager().renameCard(card.getId(), newName, oldName, nameChangeListener);
        }
    }
}
