package com.torrelio.ui.home.v_2_1;

import static org.junit.Assert.assertTrue;

import com.torrelio.StartedApp;

import org.junit.Test;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HomePageActivityNewTest extends StartedApp {

    @Test
    public void newCardOnTheHomeScreenIsLinkedThroughItsSecurePage() throws Exception {
        signUp("9161234567");
        act("type \"Card number\" 4111111111111111", "type field_data_card_expiration 1229",
                "type field_data_card_cvv 123");
        String page = act("tap add_card_button");
        assertTrue(page, page.startsWith("screen: com.torrelio.ui.creditcard.LinkCreditCardActivity"));

        Matcher submit = Pattern.compile("submit goes to (\\S+)").matcher(printed.toString("UTF-8"));
        assertTrue(submit.find());
        act("open " + submit.group(1));
        String home = act("tap OK");
        assertTrue(home, home.startsWith("screen: com.torrelio.ui.home.v_2_1.HomePageActivityNew"));
        assertTrue(home, home.contains("#card_name \"4111  ••••  ••••  1111\""));
    }
}
