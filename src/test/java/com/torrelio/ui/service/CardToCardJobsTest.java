package com.torrelio.ui.service;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.torrelio.R;
import com.torrelio.StartedApp;

import org.junit.Test;


import melnelin.ManagedCardView;

/** The card-to-card screen from the start: a transfer between cards, and the history of the cards it went to. */
public class CardToCardJobsTest extends StartedApp {

    @Test
    public void aTransferFromALinkedCardPutsTheOtherCardInTheHistoryWhereTheUserRenamesIt() throws Exception {
        signUp("9161234567");
        linkCard();

        // the linked card is the source that the screen offers first; the wallet is the other page
        String form = act("tap Payments", "tap Card to card", "type \"To card\" 5213000000000002", "type \"Card name\" Brother",
                "type Amount 3000", "type \"3 digits on the back\" 123");
        assertTrue(form, form.contains("#card_name \"4111  ••••  ••••  1111\"") && form.contains("#card_logo_text \"Alfa-Bank\""));
        act("tap Pay");
        until("Add to favourites");
        String home = act("tap Cancel");
        assertTrue(home, home.startsWith("screen: com.torrelio.ui.home.v_2_1.HomePageActivityNew"));
        String log = printed.toString("UTF-8");
        assertTrue(log, log.contains("bulkreq=0/0"));

        // the reports' card-to-card row: the service and the card, the transfer with its commission
        act("tap Navigate up", "tap Reports", "tap Card to card");
        String row = until("#operations_count");
        assertTrue(row, row.contains("#title \"Card to card\"") && row.contains("#description \"5213000000000002\"")
                && row.contains("#totalTextView \"3 050 "));
        act("back", "back");

        // the history card goes by the name typed with the transfer
        String again = act("tap Payments", "tap Card to card");
        assertTrue(again, again.contains("#card_name \"Brother\""));
        // the pencil of the card in the "To card" pager, the name, the tick
        ManagedCardView history = find(device.activity().findViewById(R.id.item_list), ManagedCardView.class);
        history.findViewById(R.id.card_name_edit).performClick();
        device.settle();
        ((EditText) history.findViewById(R.id.card_name)).setText("Mother");
        history.findViewById(R.id.card_name_edit).performClick();
        device.settle();
        log = printed.toString("UTF-8");
        assertTrue(log, log.contains("transfer card 5213000000000002 of 79161234567 named Mother"));
        String renamed = act("back", "tap Payments", "tap Card to card");
        assertTrue(renamed, renamed.contains("#card_name \"Mother\""));
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
