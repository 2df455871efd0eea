package com.torrelio.ui.mdm;

import static org.junit.Assert.assertTrue;

import com.torrelio.StartedApp;

import org.junit.Test;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MdmJobsTest extends StartedApp {

    /** A user of the branded card's program links the card: the SMS code, then its PIN, which the bank reads with its key. */
    @Test
    public void theBrandedCardIsActivatedWithTheSmsCodeAndAPin() throws Exception {
        signUp("9165550000");
        act("tap Not now", "type \"Card number\" 5486000000000002", "type field_data_card_expiration 1229", "tap add_card_button");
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
}
