package com.torrelio.ui.contacts;

import static org.junit.Assert.assertTrue;

import com.torrelio.StartedApp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * Contact jobs from the start: the phone book holds Anna, who uses the app (the stand-in knows her
 * number), and Ivan and Olga, who do not.
 */
public class ContactJobsTest extends StartedApp {

    /** The drawer's Contacts lists the app users and the others; the page of one who is not invites him by SMS. */
    @Test
    public void contactsListAppUsersAndOthersAndInvite() throws Exception {
        signUp("9161234567");
        until("#melnelin_balance_text");
        String users = act("tap Navigate up", "tap Contacts");
        assertTrue(users, users.contains("#contactNameTextView \"Anna Petrova\"") && !users.contains("Ivan Sidorov"));
        String others = act("tap otherContactsButton");
        assertTrue(others, others.contains("#contactNameTextView \"Ivan Sidorov\"") && others.contains("#contactNameTextView \"Olga\"")
                && !others.contains("Anna Petrova"));
        String page = act("tap Ivan Sidorov");
        assertTrue(page, page.contains("ContactProfileActivity") && page.contains("#phoneNumberTextView \"+7 903 123-45-67\""));
        String sent = act("tap Invite");
        assertTrue(sent, sent.contains("The invitation has been sent"));
        assertTrue(printed.toString("UTF-8"), printed.toString("UTF-8").contains("invitation by sms to 79031234567"));
    }

    /** From Anna's page the wallet sends her money: the stand-in credits her wallet, and her page shows the transfer. */
    @Test
    public void moneyGoesToAnAppUserFromHerPage() throws Exception {
        signUp("9161234567");
        until("#melnelin_balance_text");
        act("tap Navigate up", "tap Contacts", "tap Anna Petrova");
        String form = act("tap Send money", "type Amount 200");
        assertTrue(form, form.contains("#field_data \"9160000001\"") && form.contains("#field_card_name \"Wallet\""));
        String confirm = act("tap Pay");
        assertTrue(confirm, confirm.contains("#confirm_text_service_group_name \"Transfer to a user\"") && confirm.contains("#confirm_text_total \"200,00"));
        act("tap confirm_button_pay");
        until("Add to favourites");
        String page = act("tap Cancel");
        assertTrue(page, page.contains("ContactProfileActivity") && page.contains("#outcomeTextView \"-200\"")
                && page.contains("#paymentIdTextView"));
        String log = printed.toString("UTF-8");
        assertTrue(log, log.contains("transfer 200.00 from 79161234567 to the wallet of 79160000001: 700.00") && log.contains("bulkreq=0/0"));

        // a later transfer comes first in the list: the earlier row's pay repeats the earlier sum
        Matcher row = Pattern.compile("#paymentIdTextView \"(\\d+)\"").matcher(page);
        assertTrue(page, row.find());
        act("tap Send money", "type Amount 300", "tap Pay", "tap confirm_button_pay");
        until("Add to favourites");
        String repeat = act("tap Cancel", "tap clickView in \"" + row.group(1) + "\"", "tap contactReportActionPayLayout in \"" + row.group(1) + "\"");
        assertTrue(repeat, repeat.contains("#field_data \"200.00\""));
    }

    /** The mobile form's phone book button: the number picked there fills the form, with its operator. */
    @Test
    public void aNumberPickedFromThePhoneBookFillsTheMobileForm() throws Exception {
        signUp("9161234567");
        String form = act("tap Payments", "tap Mobile", "tap select_contact", "pick content://com.android.contacts/data/2");
        assertTrue(form, form.contains("#field_data \"(903) 123-45-67\"") && form.contains("#field_data \"Beeline\""));
    }
}
