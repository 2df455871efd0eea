package com.torrelio.ui.service;

import static org.junit.Assert.assertTrue;

import com.torrelio.StartedApp;

import org.junit.Test;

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
        // the pencil of the card in the "To card" pager (the sources show none), the name under its bank, the tick
        String named = act("tap card_name_edit", "type \"Alfa-Bank\" Mother", "tap card_name_edit");
        assertTrue(named, named.contains("#card_name \"Mother\""));
        log = printed.toString("UTF-8");
        assertTrue(log, log.contains("transfer card 5213000000000002 of 79161234567 named Mother"));
        String renamed = act("back", "tap Payments", "tap Card to card");
        assertTrue(renamed, renamed.contains("#card_name \"Mother\""));
    }
}
