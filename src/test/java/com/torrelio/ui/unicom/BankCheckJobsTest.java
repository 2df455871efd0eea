package com.torrelio.ui.unicom;

import static org.junit.Assert.assertTrue;

import com.torrelio.StartedApp;

import org.junit.Test;

/**
 * The bank credit check from the start, as the program reaches it: a UNICOM push opens the
 * check list (the partner API through the https tunnel), whose order form finds the employer,
 * takes the consent and pays the check from the wallet; the paid check is listed and opens the
 * credit bureau's answer for its passport, and its loan offers by credit type with an offer's
 * details and payment plan, and the filter of the limits that the check allows.
 */
public class BankCheckJobsTest extends StartedApp {

    @Test
    public void aCheckIsOrderedPaidListedAndShowsTheBureausAnswer() throws Exception {
        signUp("9161234567");
        until("#melnelin_balance_text");
        act("push message={\"type\":\"pushActivity\",\"activity\\u005fname\":\"UNICOM\",\"text\":\"Credit_check\"}");
        until("#inapp_notification_caption");
        String list = act("tap inapp_notification_caption");
        assertTrue(list, list.contains("BankCheckListActivity") && list.contains("No checks yet"));

        act("tap Check a credit history", "type \"Last name\" Petrov", "type \"First name\" Ivan", "type \"Middle name\" Sergeevich",
                "type \"Date of birth\" 01.02.1985", "type \"Passport series and number\" 4510123456",
                "type \"Passport issue date\" 05.03.2015", "type \"Monthly income, rub.\" 90000", "tap \"City\"", "tap Москва");
        String found = act("tap select_organization", "type search_src_text Альфа", "enter search_src_text");
        assertTrue(found, found.contains("АО Альфа-Банк") && found.contains("ИП Смирнов"));
        String unconsented = act("tap АО Альфа-Банк", "tap Pay");
        assertTrue(unconsented, unconsented.contains("UnicomFormActivity") && !unconsented.contains("confirm_button_pay"));
        String form = act("tap agreement_me");
        assertTrue(form, form.contains("\"АО Альфа-Банк\"") && form.contains("[x] I consent"));
        String paid = act("tap Pay", "tap confirm_button_pay");
        assertTrue(paid, paid.contains("BankCheckListActivity") && paid.contains("#full_name \"Petrov Ivan Sergeevich\"")
                && paid.contains("#status \"Completed\""));

        String result = act("tap Petrov Ivan Sergeevich");
        assertTrue(result, result.contains("#value \"Petrov I.\"") && result.contains("#label \"Number of loans\"\n")
                && result.matches("(?s).*Number of loans\"\\s+\\S+ #value \"2\".*Closing date\"\\s+\\S+ #value \"15.10.27\".*"));
        String offers = act("tap Offers", "tap Consumer loan");
        assertTrue(offers, offers.contains("OffersListActivity") && offers.contains("\"Альфа-Банк, Кредит наличными\"")
                && offers.contains("Approval chance: 60%"));
        String details = act("tap Сбербанк, Потребительский кредит", "tap Сбербанк, Кредит на любые цели");
        assertTrue(details, details.contains("DetailedDescriptionActivity") && details.contains("#value_interest_rate \"18.9%\"")
                && details.contains("Equal monthly payments"));
        String plan = act("tap Schedule");
        assertTrue(plan, plan.contains("#month_index \"12\"") && plan.contains("#value_credit_sum \"1 484 000"));
        String filter = act("back", "tap Filter");
        assertTrue(filter, filter.contains("FilterActivity") && filter.matches("(?s).*#value_max \"1 484 000 .*#value_max \"60 mo.\".*"));
        String log = printed.toString("UTF-8");
        assertTrue(log, log.matches("(?s).*bank check \\d+ of 79161234567: Petrov Ivan, passport 4510123456\n.*")
                && log.contains("unicom GET /api/partners/entity_check/v1/organizations/?text=")
                && log.matches("(?s).*unicom GET /api/partners/nbki/v1/requests/\\d+/\\?tid=\\d+.*"));
    }
}
