/*
 * Fills the rows of a card chooser list: each row is inflated from a layout, wrapped in a
 * CardHolder and then bound from a CardInfo. Two special ids get their own rows, while ordinary
 * cards show their colors, name, number and balance. bindView works out three visibility flags in
 * its branches and applies them all at the end.
 */
package melnelin;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.BinInfo;
import com.torrelio.data.model.CardInfo;

public class CardListAdapter extends BaseListAdapter<CardInfo, CardHolder> {

    /**
     * Read once from application resources when the class loads, and used to color the image of
     * the ZERO_ID row.
     */
    private static final int greenColor = MelneLinApplication.getApplicationResources().getColor(R.color.main_green);

    public CardListAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createView(int position, ViewGroup parent) {
        return inflater.inflate(R.layout.list_row_popup_choose_card, parent, false);
    }

    @Override
    protected CardHolder createHolder(int position, View view, ViewGroup parent) {
        return new CardHolder(view);
    }

    @Override
    protected void bindView(int position, View view, ViewGroup parent, CardHolder holder) {
        // Defaults are number shown, balance and default-card marker hidden; each branch changes
        // only the flags it needs.
        boolean numberVisible = true;
        boolean balanceVisible = false;
        boolean showDefaultCardImage = false;
        final CardInfo item = getItem(position);

        final String id = item.getName();
        // A ZERO_ID row shows the user's overall balance with a green image; a ONE_ID row shows
        // only its name and an add-card icon.
        if (CardInfo.ONE_ID.equals(id) || CardInfo.ZERO_ID.equals(id)) {
            InputFieldBinder.setText(holder.bankName, item.getCustomName());
            if (id.equals(CardInfo.ZERO_ID)) {
                InputFieldBinder.setImageDrawable(holder.cardImage,
                        ImageUtils.createSpinnerDrawable(greenColor));
                InputFieldBinder.setText(holder.balance, MelneLinApplication.getUserInfoManager().getFormattedBalance());

                // Here the default marker appears only when no default card id is set, that is,
                // when it equals 0L.
                showDefaultCardImage = MelneLinApplication.getUserInfoManager().getDefaultCardId() == 0L;
                numberVisible = false;
                balanceVisible = true;
            } else {
                InputFieldBinder.setImageResource(holder.cardImage, R.drawable.ic_card_add);
                numberVisible = false;
            }
        } else {
            InputFieldBinder.setImageDrawable(holder.cardImage,
                    ImageUtils.createSpinnerDrawable(BinInfo.colorsOf(item)));

            // An empty custom name falls back to the BinInfo name, which itself defaults to an
            // empty string.
            String nameText = item.getCustomName();
            if (TextUtils.isEmpty(nameText)) {
                nameText = BinInfo.nameOf(item, "");
            }
            InputFieldBinder.setText(holder.bankName, nameText);
            InputFieldBinder.setText(holder.cardNumber, item.getFormattedNumber());
            InputFieldBinder.setText(holder.balance, item.getBalanceText());

            // The balance is shown only when the card has balance text.
            if (!TextUtils.isEmpty(item.getBalanceText())) {
                balanceVisible = true;
            }

            showDefaultCardImage = item.isDefaultSource();
        }

        // Applied after every branch, so a recycled row never keeps the visibility of its previous
        // item.
        UiUtils.setVisible(holder.balance, balanceVisible);
        UiUtils.setVisible(holder.cardNumber, numberVisible);
        UiUtils.setVisible(holder.defaultCardImage, showDefaultCardImage);

    }
}
