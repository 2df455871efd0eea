package com.torrelio.ui.mdm;

import static org.junit.Assert.assertTrue;

import com.torrelio.StartedApp;

import org.junit.Test;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MdmJobsTest extends StartedApp {

    /** A user of the card's program signs up: home offers the card, which the user declines for now. */
    private void home() throws Exception {
        signUp("9165550000");
        String home = act("tap Not now");
        // the progress without words that now and then stays over a new home (see signUp)
        if (home.contains("window on top:") && home.contains("#dialog_message\n") && !home.contains("#dialog_title")) {
            act("back");
        }
    }

    /** A user of the branded card's program links the card: the SMS code, then its PIN, which the bank reads with its key. */
    @Test
    public void theBrandedCardIsActivatedWithTheSmsCodeAndAPin() throws Exception {
        home();
        act("type \"Card number\" 5486000000000002", "type field_data_card_expiration 1229", "tap add_card_button");
        Matcher sms = Pattern.compile("SMS to 79165550000: (\\d{4})\\njson gate \\[tid \\d+ 79165550000\\] cd=214").matcher(printed.toString("UTF-8"));
        assertTrue(printed.toString("UTF-8"), sms.find());
        String screen = act("type field_data " + sms.group(1), "tap next_button");
        assertTrue(screen, screen.contains("Create a PIN for the card ****\u00a00002"));

        act("type \"Create a card PIN\" 1357", "type \"Repeat the PIN\" 1357", "tap next_button");
        String log = printed.toString("UTF-8");
        assertTrue(log, log.contains("branded card 0002 of 79165550000 activated"));
        assertTrue(log, log.contains("toast: The card is activated"));
        screen = act("swipe cards_container right", "swipe cards_container right");
        assertTrue(screen, screen.contains("GhostCardView #card_pager_view"));
        assertTrue(screen, screen.contains("#card_name \"5486  ••••  ••••  0002\""));
    }

    /** The home's order of the branded card opens the bank's form with the user's phone; its submit sends the order. */
    @Test
    public void theBrandedCardIsOrderedFromHome() throws Exception {
        home();
        act("tap Order");
        Matcher submit = Pattern.compile("card order page for 79165550000: submit goes to (\\S+)&name=").matcher(printed.toString("UTF-8"));
        assertTrue(printed.toString("UTF-8"), submit.find());
        String home = act("open " + submit.group(1) + "&name=Ivan+Petrov&city=%D0%9C%D0%BE%D1%81%D0%BA%D0%B2%D0%B0");
        String log = printed.toString("UTF-8");
        assertTrue(log, log.contains("card order from 79165550000: Ivan Petrov, Москва"));
        assertTrue(home, home.startsWith("screen: com.torrelio.ui.home.v_2_1.HomePageActivityNew"));
        assertTrue(log, log.contains("toast: The application has been sent"));
    }

    /** The activated card's screen shows its details from the bank and offers the 1000 rubles, whose rules are the server's strings. */
    @Test
    public void theActiveCardOffersItsThousandWithTheServersRules() throws Exception {
        home();
        act("type \"Card number\" 5486000000000002", "type field_data_card_expiration 1229", "tap add_card_button");
        Matcher sms = Pattern.compile("SMS to 79165550000: (\\d{4})\\njson gate \\[tid \\d+ 79165550000\\] cd=214").matcher(printed.toString("UTF-8"));
        assertTrue(sms.find());
        act("type field_data " + sms.group(1), "tap next_button", "type \"Create a card PIN\" 1357", "type \"Repeat the PIN\" 1357",
                "tap next_button", "swipe cards_container right", "swipe cards_container right");
        // home shows the card's details once it is back on screen
        String card = act("tap card_image", "back", "tap card_image");
        assertTrue(card, card.contains("#title \"30000,00 \u200bР\"\n") && card.contains("#description \"Credit limit\""));
        assertTrue(card, card.contains("#mdm_get_1000 \"1000 \u200bР\""));

        String rules = act("tap mdm_get_1000");
        assertTrue(rules, rules.contains("#mdm_1000_rule_2 \"Pay for purchases of 1000 rubles with the card within a month, and the bank returns 1000 rubles to it\""));
    }
}
