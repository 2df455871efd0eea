package com.torrelio.ui.home.v_2_1;

import static org.junit.Assert.assertTrue;

import com.torrelio.StartedApp;

import org.junit.Test;

public class HomePageActivityNewTest extends StartedApp {

    @Test
    public void newCardOnTheHomeScreenIsLinkedThroughItsSecurePage() throws Exception {
        signUp("9161234567");
        linkCard();
        // the cards are asked again until the server lists the new one: the user waits for it
        String home = until("#card_name \"4111  ••••  ••••  1111\"");
        assertTrue(home, home.startsWith("screen: com.torrelio.ui.home.v_2_1.HomePageActivityNew"));
        assertTrue(home, home.contains("#card_name \"4111  ••••  ••••  1111\""));
        // the card's info action opens the linked card's screen
        String card = act("tap action_info");
        assertTrue(card, card.startsWith("screen: com.torrelio.ui.creditcard.CardInfoActivity"));
    }
}
