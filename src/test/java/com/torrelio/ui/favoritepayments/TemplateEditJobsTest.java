package com.torrelio.ui.favoritepayments;

import static org.junit.Assert.assertTrue;

import com.torrelio.StartedApp;

import org.junit.Test;

/** A template in the favourites: its amount edited in the payment form, then the template deleted; a reminder to pay it. */
public class TemplateEditJobsTest extends StartedApp {

    @Test
    public void aTemplateIsEditedThenDeleted() throws Exception {
        signUp("9161234567");
        payMobile();
        act("tap Add", "tap Do not remind", "tap Navigate up", "tap Favourites", "tap My payment");
        String form = act("tap editImageView");
        assertTrue(form, form.contains("#payment_pay_confirm_button \"Save\"") && form.contains("#field_data \"My payment\""));
        String edited = act("type Amount 200", "tap payment_pay_confirm_button");
        assertTrue(edited, edited.contains("#descriptionTextView \"My payment\"") && edited.contains("#amountTextView \"200 "));
        act("tap My payment", "tap My payment");
        String ask = act("tap deleteImageView");
        assertTrue(ask, ask.contains("#dialog_message \"Delete this payment from favourites?\""));
        String list = act("tap Delete");
        assertTrue(list, !list.contains("My payment"));
        String log = printed.toString("UTF-8");
        assertTrue(log, log.matches("(?s).*setup=0.*setup=0.*setup=0.*"));
    }

    @Test
    public void aTemplateGetsAWeeklyReminder() throws Exception {
        signUp("9161234567");
        payMobile();
        act("tap Add", "tap Do not remind", "tap Navigate up", "tap Favourites", "tap My payment");
        String ask = act("tap setReminderImageView");
        assertTrue(ask, ask.contains("#dialogTitleTextView \"Remind me to pay\"") && ask.contains("#textView \"Weekly\""));
        String done = act("tap Remind");
        assertTrue(done, done.contains("#dialog_message \"The reminder has been set\""));
        String log = printed.toString("UTF-8");
        assertTrue(log, log.matches("(?s).*setup=0.*setup=0.*"));
    }

    /** An auto-payment created from the Autopayments tab (a weekly mobile payment from tomorrow) is listed there. */
    @Test
    public void anAutoPaymentIsCreatedAndListed() throws Exception {
        signUp("9161234567");
        act("tap Navigate up", "tap Favourites", "tap Autopayments", "tap favorite_add_button", "tap Mobile",
                "type \"Phone number\" 9161234567", "type Amount 150", "type Name Phone", "tap \"Start date\"", "tap Done");
        String list = act("tap payment_pay_confirm_button");
        assertTrue(list, list.matches("(?s).*#descriptionTextView \"Phone\".*#amountTextView \"150 .*#paymentNoteTextView \"Next payment: tomorrow\".*"));
        String log = printed.toString("UTF-8");
        assertTrue(log, log.substring(log.lastIndexOf("> tap payment_pay_confirm_button")).matches("(?s)[^\\n]*\\n[^>]*setup=0.*"));
    }
}
