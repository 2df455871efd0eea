package com.torrelio.ui.service;

import static org.junit.Assert.assertTrue;

import com.torrelio.StartedApp;

import org.junit.Test;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Payments from a card that the bank confirms: 3-D Secure for a typed card, the SMS code above the fraud limit. */
public class SecureCardJobsTest extends StartedApp {

    @Test
    public void aServiceIsPaidWithANewTypedCardThroughThreeDSecure() throws Exception {
        signUp("9161234567");
        act("tap Payments", "tap Utilities", "tap Water supply", "type \"Account number\" 12345678", "type Amount 500",
                "tap \"Pay from\"", "tap Link a card", "type \"Card number\" 4276123456789014",
                "type field_data_card_expiration 1229", "type field_data_card_cvv 123", "tap Pay");
        String web = act("tap confirm_button_pay");
        assertTrue(web, web.startsWith("screen: com.torrelio.ui.service.CreditCardPayActivity"));
        Matcher submit = Pattern.compile("submit goes to (\\S+)").matcher(printed.toString("UTF-8"));
        assertTrue(submit.find());
        act("open " + submit.group(1));
        until("Add to favourites");
        // the card paid: the wallet keeps its balance, the month's report has the payment
        String home = act("tap Cancel");
        assertTrue(home, home.contains("#melnelin_balance_text \"1000,00"));
        String reports = act("tap Navigate up", "tap Reports");
        assertTrue(reports, reports.contains("#title \"Utilities\"") && reports.contains("#totalTextView \"510,00"));
        String log = printed.toString("UTF-8");
        assertTrue(log, log.contains("bulkreq=0/150") && log.contains(": Payment ") && log.contains(": OK."));
    }

    @Test
    public void aTransferAboveTheFraudLimitIsConfirmedWithTheCodeFromSms() throws Exception {
        signUp("9161234567");
        linkCard();
        act("tap Payments", "tap Card to card", "type \"To card\" 5213000000000002", "type Amount 16000",
                "type \"3 digits on the back\" 123", "tap Pay");
        // the bank asks for the code, which it sent by SMS; the phone reads it and the transfer goes again with it
        until("Add to favourites");
        // home parsed that bank SMS behind the payment: its progress has gone
        String home = act("tap Cancel");
        assertTrue(home, home.startsWith("screen: com.torrelio.ui.home.v_2_1.HomePageActivityNew") && !home.contains("window on top:"));
        String log = printed.toString("UTF-8");
        assertTrue(log, log.contains("screen: com.torrelio.ui.service.PaymentFraudActivity")
                && log.matches("(?s).*bulkreq=0/128.*SMS to 79161234567: MelneLin payment code: \\d{6}.*bulkreq=0/0.*"));
    }
}
