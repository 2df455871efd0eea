package com.torrelio;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends StartedApp {

    @Test
    public void newUserSignsUpWithTheSmsCodeAndPaysAMobilePhone() throws Exception {
        signUp("9161234567");
        String home = until("#melnelin_balance_text");
        assertTrue(home, home.startsWith("screen: com.torrelio.ui.home.v_2_1.HomePageActivityNew"));
        assertTrue(home, home.contains("#melnelin_balance_text \"1000,00"));
        String log = printed.toString("UTF-8");
        assertTrue(log, log.matches("(?s).*SMS to 79161234567: \\d{4}.*json gate reg=0.*"));

        // the operator comes from the number; the wallet is the only source of a user with no card
        // (a pasted number that starts with 8 and lacks a digit is kept as far as it goes)
        String partial = act("tap Payments", "tap Mobile", "type \"Phone number\" 8 (916) 123 - 45 - 6");
        assertTrue(partial, !printed.toString("UTF-8").contains("action failed") && partial.contains("#field_data \"(916) 123-45-6\""));
        String form = act("type \"Phone number\" 9161234567", "type Amount 150");
        assertTrue(form, form.contains("#field_data \"MTS\"") && form.contains("#field_card_name \"Wallet\""));
        String confirm = act("tap Pay");
        assertTrue(confirm, confirm.contains("ConfirmActivity") && confirm.contains("#confirm_text_total \"150,00"));
        act("tap confirm_button_pay");
        until("Add to favourites");
        home = act("tap Cancel");
        log = printed.toString("UTF-8");
        assertTrue(log, home.startsWith("screen: com.torrelio.ui.home.v_2_1.HomePageActivityNew"));
        assertTrue(home, home.contains("#melnelin_balance_text \"850,00"));
        // the home's history takes new operations on a pull; the drawer's Reports shows the month's
        String history = act("tap Navigate up", "tap Reports");
        assertTrue(history, history.contains("#title \"Mobile\"") && history.contains("#totalTextView \"150,00"));
        assertTrue(log, log.contains("bulkreq=0/0"));
    }
}
