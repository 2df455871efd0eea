/*
 * Shows a card's account details, with an optional payment-due line, and lets the user share that
 * text. startActivity packs the CardInfo as a parcelable extra, and onCreate reads it back.
 * onCreate finishes early when the card or its plain card number is missing. Otherwise it draws
 * the card's extension at once if it already has account details. If not, it shows a progress
 * view, stores the plain card number in cardSuffix, registers cardUpdateListener and asks the
 * application to refresh MdmCards. The static accessors expose cardInfo, cardSuffix and
 * showLoadedExtension to code outside the class.
 */
package com.torrelio.ui.refill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.CardExtensionInfo;
import com.torrelio.data.model.CardInfo;
import com.torrelio.ui.common.MelneLinSlidingActivity;
import com.torrelio.util.CalendarUtils;
import com.torrelio.util.MdmUtils;
import com.torrelio.util.UpdateKind;

import melnelin.CardDetailUpdateListener;
import melnelin.ErrorReporter;
import melnelin.TextFormatUtils;
import melnelin.UiUtils;
import melnelin.UpdateSubscriber;

public class CardDetailActivity extends MelneLinSlidingActivity implements View.OnClickListener {

    /**
     * Intent extra key used by startActivity to store the CardInfo and by onCreate to read it
     * back, so both sides must use this same constant.
     */
    private static final String EXTRA_CARD_INFO = "EXTRA_CARD_INFO";
    private CardInfo cardInfo;
    private String cardSuffix;
    private View progressView;
    private View contentContainer;
    private TextView cardDetailsView;

    /**
     * Subscriber built with this activity and the MdmCards update kind; onCreate registers it only
     * when the card's extension is not loaded yet.
     */
    private final UpdateSubscriber cardUpdateListener = new CardDetailUpdateListener(this, UpdateKind.MdmCards);

    /**
     * Replaces the activity's card and returns the same value, so a caller can assign it and use
     * it in one expression.
     */
    public static CardInfo setCardInfo(CardDetailActivity activity, CardInfo cardInfo) {
        activity.cardInfo = cardInfo;
        return cardInfo;
    }

    public static String getCardSuffix(CardDetailActivity activity) {
        return activity.cardSuffix;
    }

    public static boolean tryShowLoadedExtension(CardDetailActivity activity) {
        return activity.showLoadedExtension();
    }

    public static void startActivity(Context context, CardInfo cardInfo) {
        Intent intent = new Intent(context, CardDetailActivity.class);
        intent.putExtra(EXTRA_CARD_INFO, cardInfo);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBarTitleResId(R.string.refill_bank_transfer);

        setContentView(R.layout.activity_card_details);

        progressView = findViewById(R.id.progress);
        contentContainer = findViewById(R.id.content_container);
        cardDetailsView = (TextView) findViewById(R.id.card_details);

        UiUtils.setOnClickListener(this, R.id.card_details_share, this);

        cardInfo = getIntent().getParcelableExtra(EXTRA_CARD_INFO);
        // A missing card or an empty plain card number leaves nothing to show, so the error is
        // reported and the activity closes; the return keeps the rest of onCreate from using a
        // null card.
        if (cardInfo == null || TextUtils.isEmpty(cardInfo.getPlainCardNumber())) {
            ErrorReporter.report((cardInfo == null ? "mMelnelinCard == null" : "mMelnelinCard.getCardSuffix is empty")
                    + " in CardDetailActivity");
            finish();
            return;
        }
        // A cached extension wins: when it already holds account details, the content is drawn at
        // once and no update is requested.
        if (!showLoadedExtension()) {
            showProgress(true);
            cardSuffix = cardInfo.getPlainCardNumber();
            // The listener is registered before the update is requested, so any notification the
            // request produces finds it already in place.
            addUpdateListener(cardUpdateListener);
            MelneLinApplication.update(UpdateKind.MdmCards);
        }
    }

    /**
     * Progress and content always get opposite visibility, so the spinner and the details are
     * never shown together.
     */
    private void showProgress(boolean isLoading) {
        UiUtils.setVisible(progressView, isLoading);
        UiUtils.setVisible(contentContainer, !isLoading);
    }

    private void showExtensionInfo(CardExtensionInfo extension) {
        showProgress(false);

        // The payment line is added only when MdmUtils reports a debt with a fee; otherwise the
        // text is just the account details.
        boolean shouldPay = MdmUtils.isDebtWithFee(extension);
        SpannableStringBuilder textBuilder = new SpannableStringBuilder();
        if (shouldPay) {
            textBuilder.append(getString(R.string.mdm_map_pay_description, MdmUtils.formatPaymentDate(extension)));
            int debtDays = CalendarUtils.daysFromNow(extension.getPayDate());

            // The day count in parentheses appears only for a positive value: 3 gives " (3 " plus
            // the day-count word plus ")", while 0 or a negative count leaves the parentheses out.
            if (debtDays > 0) {
                textBuilder.append(" (").append(String.valueOf(debtDays))
                        .append(" ").append(CalendarUtils.daysCountText(extension.getPayDate())).append(")");
            }
            textBuilder.append(": ").
                    append(TextFormatUtils.formatAmountSpans(extension.getPayAmount()));
            // Two newlines put a blank line between the payment line and the account details.
            textBuilder.append("\n\n");
        }
        textBuilder.append(extension.getAccountDetails());

        cardDetailsView.setText(textBuilder);

    }

    private boolean showLoadedExtension() {
        // Returns true only after rendering an extension whose account details are non-empty;
        // false tells onCreate to start loading instead.
        if (cardInfo.getExtension() != null && !TextUtils.isEmpty(cardInfo.getExtension().getAccountDetails())) {
            showExtensionInfo(cardInfo.getExtension());
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.card_details_share:
                // Shares exactly the text on screen, so the payment line, when present, is sent
                // along with the account details.
                String text = cardDetailsView.getText().toString();
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, text);
                intent.setType("text/plain");
                startActivity(Intent.createChooser(intent, getString(R.string.send)));
            default:
                break;
        }
    }
}
