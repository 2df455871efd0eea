package com.torrelio.ui.service;

import static org.junit.Assert.assertTrue;

import com.torrelio.StartedApp;

import org.junit.Test;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The wallet's and the card pager's buttons: money into the wallet, into a linked card, and out to a card. */
public class WalletJobsTest extends StartedApp {

    @Test
    public void theWalletIsToppedUpFromATypedCard() throws Exception {
        signUp("9161234567");
        act("tap action_cashin");
        until("payment_pay_confirm_button");
        act("type \"Card number\" 4276123456789014", "type field_data_card_expiration 1229", "type field_data_card_cvv 123",
                "type Amount 2000", "tap Pay", "tap confirm_button_pay");
        Matcher submit = Pattern.compile("submit goes to (\\S+)").matcher(printed.toString("UTF-8"));
        assertTrue(submit.find());
        act("open " + submit.group(1));
        until("Add to favourites");
        String home = act("tap Cancel");
        until("#melnelin_balance_text \"3000,00");
        home = device.screen();
        assertTrue(home, home.contains("#melnelin_balance_text \"3000,00"));
    }

    @Test
    public void aLinkedCardIsToppedUpFromTheWallet() throws Exception {
        signUp("9161234567");
        linkCard();
        // the linked card's page, left of the page where it was typed, is the one in front (the wallet's page has a cash-in too)
        act("swipe new_card_root right");
        // the card's own cash-in: the user types the card's number again, the card itself is no source
        String form = act("tap action_cashin");
        assertTrue(form, form.startsWith("screen: com.torrelio.ui.service.CashInWithIdPaymentActivity")
                && form.contains("#field_card_name \"Wallet\""));
        act("type \"411111******1111\" 4111111111111111", "type Amount 300", "tap Pay", "tap confirm_button_pay");
        until("Add to favourites");
        act("tap Cancel");
        String log = printed.toString("UTF-8");
        assertTrue(log, log.contains("card 1111 of 79161234567 topped up by 300.00: 25300.00"));
    }

    @Test
    public void theWalletIsCashedOutToACard() throws Exception {
        signUp("9161234567");
        act("tap action_cashout");
        until("Cash-out");
        act("tap Cash-out");
        until("payment_pay_confirm_button");
        String confirm = act("type \"Recipient's card\" 5213000000000002", "type Amount 200", "tap Pay");
        assertTrue(confirm, confirm.contains("ConfirmActivity") && confirm.contains("#confirm_text_total \"230,00"));
        act("tap confirm_button_pay");
        until("Add to favourites");
        String home = act("tap Cancel");
        assertTrue(home, home.contains("#melnelin_balance_text \"770,00"));
    }
}
