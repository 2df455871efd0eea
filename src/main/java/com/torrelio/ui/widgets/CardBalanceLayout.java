/*
 * Shows the balance figure for one card, choosing both the source and the style from the card. The
 * app's own pseudo card shows the user's formatted balance. A card with extension data while MDM
 * is enabled shows its available amount or an error line. Any other card shows the last balance
 * kept by the SMS balance manager, together with its date. updateBalance decides source and
 * visibility, setBalanceStyle toggles the spinner, the date line and the text size, and the text
 * colour follows the card's bin colour.
 */
package com.torrelio.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.BinInfo;
import com.torrelio.data.model.CardExtensionInfo;
import com.torrelio.data.model.CardInfo;
import com.torrelio.util.MdmUtils;

import melnelin.CardBalanceInfo;
import melnelin.DateTimeUtils;
import melnelin.TextFormatUtils;
import melnelin.MelnelinSettings;
import melnelin.UiUtils;

public class CardBalanceLayout extends FrameLayout {
    private View container;
    private TextView balanceText;
    private TextView dateText;
    private View progressView;

    public CardBalanceLayout(Context context) {
        super(context);
        initViews();
    }

    public CardBalanceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // The layout must be inflated into this frame before the lookups below can find its views.
        View.inflate(getContext(), R.layout.card_balance_beta, this);

        container = findViewById(R.id.card_balance_container);
        balanceText = (TextView) findViewById(R.id.card_balance_text);
        dateText = (TextView) findViewById(R.id.card_balance_date_text);
        progressView = findViewById(R.id.card_balance_progress);

        // The view starts with the down padding; applyUpPadding and applyDownPadding only change
        // the container's top padding.
        applyDownPadding();
    }

    public void applyUpPadding() {
        UiUtils.setPaddingTop(container, getContext().getResources().getDimensionPixelSize(R.dimen.card_balance_up_padding));
    }

    public void applyDownPadding() {
        UiUtils.setPaddingTop(container, getContext().getResources().getDimensionPixelSize(R.dimen.card_balance_down_padding));
    }

    /**
     * cardInfo must not be null, because getExtension is called before any check. The pseudo card
     * is matched by identity first, so it never reaches the MDM or SMS branches even if it has an
     * extension.
     */
    public void updateBalance(CardInfo cardInfo) {
        boolean visible = true;
        CardExtensionInfo ext = cardInfo.getExtension();

        if (cardInfo == CardInfo.PSEUDO_MELNELIN) {
            setBalanceStyle(BalanceStyle.Card);
            setCardBalance(MelneLinApplication.getUserInfoManager().getFormattedBalance());
        } else if (ext != null && MelnelinSettings.getInstance().isMdmEnabled()) {
            // A blocked live state hides the whole layout instead of showing an amount.
            if (MdmUtils.getLiveState(ext) == MdmUtils.LiveState.BLOCKED) {
                visible = false;
            } else if (ext.hasAvailableAmount()) {
                setBalanceStyle(BalanceStyle.Card);
                setCardBalance(TextFormatUtils.formatThinAmount(ext.getAvailableAmount()));
            } else {
                setBalanceStyle(BalanceStyle.Error);
                setCardBalance(getResources().getString(R.string.card_balance_update_error));
            }
        } else {
            // Looks up the SMS balance by plain card number; a null result, or one without a
            // balance, hides the layout.
            CardBalanceInfo balanceInfo = MelneLinApplication.getSmsBalanceManager().getBalanceFor(cardInfo.getPlainCardNumber());

            if (balanceInfo != null && balanceInfo.hasBalance()) {
                setBalanceStyle(BalanceStyle.Sms);
                setCardBalance(TextFormatUtils.formatThinAmount(balanceInfo.getBalance()));
                setCardBalanceDate(balanceInfo.getDate());
            } else {
                visible = false;
            }
        }

        // The text colour is applied only when the layout is shown, and the same colour goes to
        // both the amount and the date line.
        if (visible) {
            UiUtils.setVisible(this, true);

            int textColor = BinInfo.textColorOf(cardInfo);
            balanceText.setTextColor(textColor);
            dateText.setTextColor(textColor);
        } else {
            UiUtils.setVisible(this, false);
        }
    }

    /**
     * The spinner shows only for Progress, and the date line only for Sms. Error gets the smaller
     * error text size, and every other style gets the large plain size.
     */
    private void setBalanceStyle(BalanceStyle balanceStyle) {
        UiUtils.setVisible(progressView, balanceStyle == BalanceStyle.Progress);
        UiUtils.setVisible(dateText, balanceStyle == BalanceStyle.Sms);

        // Progress puts only the ruble marker in the text; the other styles get their text
        // afterwards from setCardBalance.
        if (balanceStyle == BalanceStyle.Progress) {
            balanceText.setText(TextFormatUtils.rubleMarker);
        }
        if (balanceStyle == BalanceStyle.Error) {
            // getDimensionPixelSize already returns pixels, so the size is passed as
            // COMPLEX_UNIT_PX to avoid scaling it a second time.
            balanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.card_balance_size_error));
        } else {
            balanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.card_balance_size_plain_big));
        }
    }

    private void setCardBalance(CharSequence amount) {
        balanceText.setText(amount);
    }

    /**
     * Formats the timestamp as a short-year date and inserts it into the card_balance_date
     * template.
     */
    private void setCardBalanceDate(long cardBalanceUpdated) {
        String formattedDate = DateTimeUtils.formatShortYearDate(cardBalanceUpdated);
        dateText.setText(getResources().getString(R.string.card_balance_date, formattedDate));
    }
}
