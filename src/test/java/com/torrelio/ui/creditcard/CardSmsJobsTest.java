package com.torrelio.ui.creditcard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torrelio.StartedApp;

import org.junit.Test;

import java.util.regex.Matcher;
import java.util.regex.Pattern;


public class CardSmsJobsTest extends StartedApp {

    /** The bank's SMS about a linked card of that bank is read with the server's rules: the card's screen and home show its balance, and home its bank's logo. */
    @Test
    public void aBankSmsGivesTheLinkedCardItsBalance() throws Exception {
        signUp("9161234567");
        // a card of the SMS's bank, whose logo the server gives, linked through its 3-D Secure page
        act("type \"Card number\" 4276550012345677", "type field_data_card_expiration 1229", "type field_data_card_cvv 123",
                "tap add_card_button");
        Matcher submit = Pattern.compile("submit goes to (\\S+)").matcher(printed.toString("UTF-8"));
        assertTrue(submit.find());
        act("open " + submit.group(1), "tap OK");

        act("sms 900 VISA5677 Покупка 150.00р Баланс: 4850.00р");
        String card = act("tap card_image");
        assertTrue(card, card.startsWith("screen: com.torrelio.ui.creditcard.CardInfoActivity"));
        assertTrue(card, card.contains("#card_balance_text \"4 850,00"));
        // home shows it on the card once it is back on screen, with the logo in place of the bank's name
        String home = act("back");
        assertTrue(home, home.contains("#card_balance_text \"4 850,00") && home.contains("#card_logo_image") && !home.contains("\"Sberbank\""));
        assertFalse(printed.toString("UTF-8").contains("action failed"));
    }

    /** A purchase in the bank's SMS about a linked card is listed in the card's history tab on home. */
    @Test
    public void aBankSmsPurchaseIsListedInTheCardsHistory() throws Exception {
        signUp("9161234567");
        linkCard();
        // home takes the bank SMS settings as it opens, and the first one may open before they came
        act("back", "tap OK", "launch", "tap pin_keyboard_text_2", "tap pin_keyboard_text_5",
                "tap pin_keyboard_text_8", "tap pin_keyboard_text_0");
        act("sms 900 VISA1111 Покупка 150.00р Баланс: 4850.00р");
        String home = act("scroll sticky_list", "tap Card from SMS 1111");
        assertTrue(home, home.matches("(?s).*#history_content.*#title \"Purchase\"\\s+\\S+ #totalTextView \"−150 .*#title \"Today\".*"));
    }

    /** A linked card renamed on its info page: the new name reaches the server and shows on the card. */
    @Test
    public void aLinkedCardIsRenamed() throws Exception {
        signUp("9161234567");
        linkCard();
        act("tap card_image", "tap card_name_edit", "type card_name Salary");
        String card = act("tap card_name_edit");
        String log = printed.toString("UTF-8");
        // the rename, then the card list again, which home shows the server's name from
        assertTrue(log, log.substring(log.lastIndexOf("> tap card_name_edit")).matches("(?s)> tap card_name_edit[^>]*cd=0[^>]*cd=0.*toast: Card name saved.*"));
        assertTrue(card, card.contains("#card_name \"Salary\""));
        String home = act("back");
        assertTrue(home, home.contains("#card_name \"Salary\""));
    }

    /** A linked card unlinked on its info page, after its question: the server drops it and home shows no card. */
    @Test
    public void aLinkedCardIsUnlinked() throws Exception {
        signUp("9161234567");
        linkCard();
        act("tap card_image", "tap unlink_btn", "tap OK");
        // home redraws its cards once it is back on screen after the cards' update
        String home = act("tap Payments", "back");
        assertTrue(home, home.startsWith("screen: com.torrelio.ui.home.v_2_1.HomePageActivityNew"));
        assertTrue(home, !home.contains("1111"));
    }
}
