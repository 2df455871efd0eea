/*
 * Refreshes balance widgets when the subscribed update kinds arrive. A card update pushes the
 * user's current card list to the widgets for the stored phone number. An auth error refreshes
 * that phone's widget without card data.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.MelneLinApplication;
import com.torrelio.appwidgets.balance.BalanceAppWidget;
import com.torrelio.data.model.CardInfo;
import com.torrelio.util.UpdateKind;

import java.util.List;

public class BalanceUpdateListener extends UpdateSubscriber {
    final MelneLinApplication application;

    public BalanceUpdateListener(MelneLinApplication application, UpdateKind... updateKinds) {
        super(updateKinds);
        this.application = application;
    }

    @Override
    protected void onUpdate2(UpdateKind updateKind, Bundle extras) {
        // Both card kinds take the same path; any kind other than these three is ignored.
        if (updateKind == UpdateKind.Cards || updateKind == UpdateKind.MdmCards) {
            final List<CardInfo> cardsInfo = MelneLinApplication.getUserInfoManager().getCards();
            // The card list is wrapped in a CardsHolder before being handed to the widgets.
            final CardsHolder cards = new CardsHolder();
            cards.cards = cardsInfo;

            // Widgets are matched by the phone number held in the preferences manager.
            BalanceAppWidget.updatePhoneWidgets(
                    MelneLinApplication.getContext(), MelneLinApplication.getPreferencesManager().getPhoneNumber(), cards);
        } else if (updateKind == UpdateKind.AuthError) {
            BalanceAppWidget.updateWidget(
                    MelneLinApplication.getContext(), MelneLinApplication.getPreferencesManager().getPhoneNumber());
        }
    }
}
