/*
 * Extends the card pager adapter with one CVV input per card page. Pages of type 2, and type 3 via
 * getCardType, get a 3-digit field, created disabled and optional, which CardCvvContainer enables
 * on selection. Fields are stored by card id and looked up by position through getCard. Every page
 * is wrapped in a centered vertical LinearLayout.
 */
package com.torrelio.ui.creditcard;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.torrelio.R;
import com.torrelio.data.input.InputFieldType;
import com.torrelio.data.model.CardInfo;
import com.torrelio.ui.widgets.CardBalanceLayout;
import com.torrelio.ui.widgets.CardNameContainer;

import melnelin.InputField;
import melnelin.InputFieldBinder;
import melnelin.InputFieldBuilder;
import melnelin.SparseObjectArray;

public class CardCvvPagerAdapter extends CardPagerAdapter {

    /**
     * Card id to CVV field. Entries are added only in onPageCreated for type-2 pages.
     */
    private SparseObjectArray<InputField> cvvFieldsByCard = new SparseObjectArray<InputField>();

    public CardCvvPagerAdapter(Activity activity) {
        super(activity);
    }

    /**
     * Linear scan that returns the first enabled CVV field, or null when all are disabled (their
     * state at creation).
     */
    public InputField getActiveField() {
        int viewCount = getCount();
        for (int i = 0; i < viewCount; i++) {
            InputField field = getCvvField(i);
            if (field != null && !field.getController().isDisabled()) {
                return field;
            }
        }
        return null;
    }

    /**
     * Keyed by card id rather than position, so the lookup follows the card even if its page index
     * changes.
     */
    public InputField getCvvField(int position) {
        CardInfo card = getCard(position);
        return cvvFieldsByCard.get(card.getId());
    }

    @Override
    protected void onPageCreated(View view) {
        super.onPageCreated(view);
        // Reads the page-type tag stored on the page view.
        int viewType = (Integer) view.getTag(R.id.card_adapter_view_type);
        if (viewType == 2) {
            ViewStub container = (ViewStub) view.findViewById(R.id.card_cvv_container);
            InputField cvvField = InputFieldBuilder.forType(InputFieldType.Cvv)
                    .setDescriptionRes(R.string.payment_field_cvv_hint)
                    .setLength(3)
                    .setRequired(false)
                    .build();

            Long cardId = (Long) view.getTag(R.id.card_adapter_card_id);
            cvvFieldsByCard.append(cardId, cvvField);
            View cvvView = container.inflate();
            InputFieldBinder.bindField(getActivity(), cvvView, cvvField);
            // Starts disabled; CardCvvContainer.updateCvvFields enables it when its page is
            // selected.
            cvvField.getController().setDisabled(true, false);
            CardBalanceLayout balance = (CardBalanceLayout) view.findViewById(R.id.card_balance);
            balance.applyUpPadding();
            CardNameContainer name = (CardNameContainer) view.findViewById(R.id.card_name_container);
            name.applyUpPadding();
        }
    }

    @Override
    protected View createView(int type) {
        // Wraps the base page in a full-size, centered vertical layout.
        View view = super.createView(type);
        LinearLayout inputLayout = new LinearLayout(getActivity());
        inputLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        inputLayout.setOrientation(LinearLayout.VERTICAL);
        inputLayout.setGravity(Gravity.CENTER);
        inputLayout.addView(view);
        return inputLayout;
    }

    @Override
    protected int getCardType(int position) {
        int type = super.getCardType(position);
        // pages of type 3 are shown with the type 2 layout
        if (type == 3) {
            type = 2;
        }
        return type;
    }
}
