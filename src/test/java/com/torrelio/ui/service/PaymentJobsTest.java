package com.torrelio.ui.service;

import static org.junit.Assert.assertTrue;

import com.torrelio.StartedApp;

import org.junit.Test;

/** Payment jobs from the start, as a signed-in user reaches them. */
public class PaymentJobsTest extends StartedApp {

    /** A card number typed on the home screen's new card asks the server for its BIN and shows the bank. */
    @Test
    public void aTypedCardNumberShowsItsBank() throws Exception {
        signUp("9161234567");
        until("#melnelin_balance_text");
        act("type \"Card number\" 4276123456789012");
        String home = until("#card_logo_text \"Sberbank\"");
        assertTrue(home, home.contains("#card_logo_text \"Sberbank\""));
        String log = printed.toString("UTF-8");
        assertTrue(log, log.contains("iin_list=0"));
    }

    /** After two payments a pull on home's list reloads it: home's history shows both. */
    @Test
    public void aPullOnHomeShowsThePaymentsInItsHistory() throws Exception {
        signUp("9161234567");
        payMobile();
        act("tap Cancel");
        payMobile();
        String home = act("tap Cancel", "tap No", "pull sticky_list", "scroll sticky_list");
        assertTrue(home, home.contains("#history_content") && home.split("#totalTextView \"−150 ").length == 3);
        assertTrue(home, !home.contains("#ptr_header"));
    }
}
