/*
 * Refreshes a card detail screen on MdmCards updates: it looks up the card matching the activity's
 * suffix, hands it to the activity and unsubscribes once the activity reports its extension shown.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.CardInfo;
import com.torrelio.ui.refill.CardDetailActivity;
import com.torrelio.util.UpdateKind;

public class CardDetailUpdateListener extends UpdateSubscriber
{
    final CardDetailActivity activity;

    public CardDetailUpdateListener(CardDetailActivity context, UpdateKind... updateKinds)
    {
        super(updateKinds);
        activity = context;
    }

    @Override
    protected void onUpdate2(UpdateKind update, Bundle data)
    {
        if (update == UpdateKind.MdmCards)
        {
            CardInfo pickedCard = MelneLinApplication.getUserInfoManager().findCard(CardDetailActivity.getCardSuffix(activity));
            // No match leaves the listener registered, so the next MdmCards update retries the
            // lookup.
            if (pickedCard != null)
            {
                CardDetailActivity.setCardInfo(activity, pickedCard);
                if (CardDetailActivity.tryShowLoadedExtension(activity))
                {
                    MelneLinApplication.unregisterUpdateListener(this);
                }
            }
        }
    }
}
