/*
 * Shows the selected card through name, number and balance text views, which all forward taps to
 * the field's click listener. The layout depends on the card id: id 0 shows its name and the
 * user's formatted balance, id 1 only its name, and any other id the name, the formatted number
 * and the card's balance text when it has one.
 */
package melnelin;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.BinInfo;
import com.torrelio.data.model.CardInfo;

public class CardInfoField extends HelperTextFieldView {
    private TextView cardNameView;
    private TextView cardNumberView;
    private TextView balanceView;

    public CardInfoField(InputField inputField) {
        super(inputField);
    }

    @Override
    protected void bindView() {
        // The sub-views are looked up before super.bindView() runs; with no view they keep their
        // earlier values.
        if (getView() != null) {
            cardNameView = (TextView) getView().findViewById(R.id.field_card_name);
            cardNumberView = (TextView) getView().findViewById(R.id.field_card_number);
            balanceView = (TextView) getView().findViewById(R.id.field_balance);
        }
        super.bindView();
    }

    @Override
    protected void setClickListener(View.OnClickListener clickListener) {
        super.setClickListener(clickListener);
        UiUtils.setOnClickListener(cardNameView, clickListener);
        UiUtils.setOnClickListener(cardNumberView, clickListener);
        UiUtils.setOnClickListener(balanceView, clickListener);
    }

    @Override
    public void updateToView() {
        super.updateToView();

        boolean cardDetailsVisible = false;
        boolean balanceVisible = false;


        // Nothing changes unless all three views are bound and the selection is a CardInfo;
        // otherwise visibility stays as it was.
        if (cardNameView != null && cardNumberView != null && balanceView != null && source.getSelectedItem() instanceof CardInfo) {
            CardInfo cardInfo = (CardInfo) source.getSelectedItem();
            String text;
            if (cardInfo.getId() == 0) {
                text = cardInfo.getCustomName();
                cardDetailsVisible = false;
                balanceVisible = true;

                cardNameView.setText(text);
                // For id 0 the balance comes from the user info manager, not from the card.
                balanceView.setText(MelneLinApplication.getUserInfoManager().getFormattedBalance());

            } else if (cardInfo.getId() == 1) {
                text = cardInfo.getCustomName();
                cardDetailsVisible = false;
                balanceVisible = false;

                cardNameView.setText(text);
            } else {
                String customName = cardInfo.getCustomName();
                // An empty custom name falls back to BinInfo.nameOf with an empty default.
                text = TextUtils.isEmpty(customName) ? BinInfo.nameOf(cardInfo, "") : customName;
                cardDetailsVisible = true;
                // An empty balance text hides the balance view instead of showing a blank line.
                balanceVisible = !TextUtils.isEmpty(cardInfo.getBalanceText());

                cardNameView.setText(text);
                cardNumberView.setText(cardInfo.getFormattedNumber());
                balanceView.setText(cardInfo.getBalanceText());
            }
            UiUtils.setVisible(cardNumberView, cardDetailsVisible);
            UiUtils.setVisible(balanceView, balanceVisible);

        }
    }
}
