package melnelin;

import android.os.Bundle;

import com.torrelio.ui.creditcard.CardInfoActivity;
import com.torrelio.util.UpdateKind;

public class CardUpdateListener extends UpdateSubscriber {
    final CardInfoActivity activity;

    public CardUpdateListener(CardInfoActivity activity, UpdateKind... updateKinds) {
        super(updateKinds);
        this.activity = activity;
    }

    @Override
    protected void onUpdate2(UpdateKind updateKind, Bundle data) {
        // Other update kinds are ignored. An SMS balance update first rebinds the card view's
        // balance, then the card is refreshed as for the other two kinds.
        if (updateKind == UpdateKind.Cards || updateKind == UpdateKind.CardsSmsBalance || updateKind == UpdateKind.MdmCards) {

            if (updateKind == UpdateKind.CardsSmsBalance) {
                CardInfoActivity.getCardView(activity).initViews();
            }
            CardInfoActivity.refreshCard(activity);
        }
    }

}
