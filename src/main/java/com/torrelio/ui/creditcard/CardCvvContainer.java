/*
 * A card pager for payment in which only the selected saved card's CVV field is enabled and
 * required. Each page selection enables that card's CVV field, disables the one enabled before,
 * and enables the new-card inputs only on the ATTACH_CARD page. updateCvvForPosition lets outside
 * code, such as the layout listener registered in initialize, run the same update for a given
 * position.
 */
package com.torrelio.ui.creditcard;

import android.content.Context;
import android.util.AttributeSet;

import com.torrelio.data.input.NewCard;
import com.torrelio.data.model.CardInfo;

import melnelin.CvvLayoutListener;
import melnelin.InputField;

public class CardCvvContainer extends CardContainer {
    public CardCvvContainer(Context context) {
        super(context);
    }

    public CardCvvContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initialize(Context context) {
        super.initialize(context);
        getViewTreeObserver().addOnGlobalLayoutListener(new CvvLayoutListener(this));
    }

    @Override
    protected void onPageSelected(int position) {
        super.onPageSelected(position);
        updateCvvFields(position);
    }

    private void updateCvvFields(int position) {
        // The adapter must be a CardCvvPagerAdapter.
        final CardCvvPagerAdapter adapter = (CardCvvPagerAdapter) this.adapter;
        CardInfo card = adapter.getCard(position);
        // Captured before the new field is enabled, so it still refers to the previously enabled
        // CVV.
        InputField activeField = adapter.getActiveField();
        InputField selectedCvvField = null;
        NewCard newCard = getNewCard();
        // The ATTACH_CARD page has no CVV field; the new-card inputs are used there instead.
        if (card != CardInfo.ATTACH_CARD) {
            selectedCvvField = adapter.getCvvField(position);
            if (selectedCvvField != null) {
                // The selected card's CVV is the one the payment needs.
                selectedCvvField.setRequired(true);
                selectedCvvField.getController().setDisabled(false, false);
            }
        }
        if (newCard != null) {
            // The new-card fields are disabled on every page except ATTACH_CARD.
            newCard.setAllDisabled(card != CardInfo.ATTACH_CARD, false);
        }
        // Skipped when the old and new fields are the same, which would otherwise undo the enable.
        // Example: moving from card A to card B disables A's field and leaves B's enabled.
        if (activeField != null && activeField != selectedCvvField) {
            activeField.setRequired(false);
            activeField.getController().setDisabled(true, false);
        }
    }

    public static void updateCvvForPosition(CardCvvContainer cvvContainer, int position) {
        cvvContainer.updateCvvFields(position);
    }
}
