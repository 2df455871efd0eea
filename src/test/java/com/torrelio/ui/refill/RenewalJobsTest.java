package com.torrelio.ui.refill;

import static org.junit.Assert.assertTrue;

import com.torrelio.StartedApp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** The wallet's top-up through a provider's outside payment system, offered when an invoice finds too little money. */
public class RenewalJobsTest extends StartedApp {

    @Test
    public void anInvoiceBeyondTheWalletOffersTheTopUpWhosePaymentSystemOpensItsPage() throws Exception {
        signUp("9161234567");
        act("tap Payments", "tap Mobile", "type \"Phone number\" 9161234567", "type Amount 900", "tap Pay", "tap confirm_button_pay", "tap Cancel",
                "tap Navigate up", "tap Contacts", "tap New invoice", "tap Anna Petrova", "tap Done",
                "type fieldName Dinner", "type fieldAmount 300", "type fieldDesc Friday", "tap invoceCreateButton", "tap incomingInvoicesButton");
        String refill = act("tap Tickets for Saturday", "tap invoiceActionPayLayout", "tap Pay", "tap OK");
        assertTrue(refill, refill.contains("RefillActivity") && refill.contains("#titleText \"Cash terminals\""));
        String systems = act("tap Cash terminals", "tap title");
        assertTrue(systems, systems.contains("RenewalListActivity") && systems.contains("#title \"Payment system\""));
        String page = act("type Amount 500", "tap renewal_payment_button");
        assertTrue(page, page.contains("RenewalExternalActivity") && page.contains("TextView \"Payment system\""));
        // the payment system's page takes a card, and its submit books the sum to the wallet
        Matcher submit = Pattern.compile("submit goes to (\\S+?)&pan=").matcher(printed.toString("UTF-8"));
        assertTrue(submit.find());
        act("open " + submit.group(1) + "&pan=4276123456789014&exp=1229&cvv=123");
        String log = printed.toString("UTF-8");
        assertTrue(log, log.contains("renewal 500.00 through Payment system for 79161234567") && log.contains("renewal=155")
                && log.matches("(?s).*3-D Secure \\w+: Payment \\d+: OK.*"));
    }
}
