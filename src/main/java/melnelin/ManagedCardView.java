/*
 * Card view for a CardItem whose edit icon reports confirmed names to a CardNameChangeListener2.
 * bind styles the card, then hides the edit icon when MdmUtils flags the card as branded and the
 * user's card list holds a card with the same getPanHash value.
 */
package melnelin;

import android.content.Context;
import android.text.TextUtils;

import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.CardInfo;
import com.torrelio.util.MdmUtils;

import java.util.List;

public class ManagedCardView extends CardWithBalanceView {
    private CardNameChangeListener2 listener;
    private CardItem cardInfo;

    public ManagedCardView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        setEditIconVisible(true);
    }

    @Override
    protected void onCardNameChanged(String newCardName) {
        if (listener != null) {
            listener.onChangeNameConfirm(cardInfo, newCardName);
        }
    }

    public void bind(CardItem cardItem, CardViewStyler styler) {
        // Styling runs before cardInfo is assigned, and no balance is bound here.
        super.bindCard(cardItem, styler);

        this.cardInfo = cardItem;
        // Visibility is reset to shown on every bind, so a view reused for another card does not
        // keep a hidden icon from the previous card.
        setEditIconVisible(true);

        if (MdmUtils.isMdmBranded(cardItem)) {
            List<CardInfo> userCards = MelneLinApplication.getUserInfoManager().getCards();

            if (!CollectionUtils.isEmpty(userCards)) {
                for (CardInfo info : userCards) {
                    // TextUtils.equals treats two null hashes as equal, so such a pair also hides
                    // the icon.
                    if (TextUtils.equals(info.getPanHash(), cardItem.getPanHash())) {
                        setEditIconVisible(false);
                        break;
                    }
                }
            }
        }
    }

    public void setOnChangeNameConfirmListener(CardNameChangeListener2 listener) {
        this.listener = listener;
    }
}
