package com.torrelio.ui.service;

import static org.junit.Assert.assertTrue;

import com.torrelio.StartedApp;

import org.junit.Test;

/** A multi-step service from the start: the first step asks the provider, the last one pays. */
public class MultiStepJobsTest extends StartedApp {

    @Test
    public void theElectricityBillFoundForTheAccountIsPaidFromTheWallet() throws Exception {
        signUp("9161234567");
        act("tap Payments", "tap Utilities", "tap Electricity", "type \"Account number\" 7654321");
        // the first step is sent at once; its answer is the bill, the step that pays
        String bill = act("tap Next");
        assertTrue(bill, bill.contains("#field_data \"7654321\"") && bill.contains("#field_data \"980.00\"")
                && bill.contains("#field_card_name \"Wallet\""));
        String confirm = act("tap multi_step_first_button");
        assertTrue(confirm, confirm.contains("ConfirmActivity") && confirm.contains("#confirm_text_total \"980,00"));
        act("tap confirm_button_pay");
        until("Add to favourites");
        String home = act("tap Cancel");
        assertTrue(home, home.contains("#melnelin_balance_text \"20,00"));
        String log = printed.toString("UTF-8");
        assertTrue(log, log.matches("(?s).*bulkreq=0/0.*bulkreq=0/0.*"));
    }
}
