package com.torrelio.ui.reports;

import static org.junit.Assert.assertTrue;

import com.torrelio.StartedApp;

import org.junit.Test;

/** A payment repeated from its page in the reports. */
public class RepeatJobsTest extends StartedApp {

    @Test
    public void aMobilePaymentIsRepeatedFromItsPageInTheReports() throws Exception {
        signUp("9161234567");
        payMobile();
        act("tap Cancel", "tap Navigate up", "tap Reports");
        until("#totalTextView");
        act("tap Mobile");
        until("#title \"MTS\"");
        String page = act("tap MTS");
        assertTrue(page, page.startsWith("screen: com.torrelio.ui.home.v_2_1.history.HistoryInfoPageActivity")
                && page.contains("#text_right \"150,00"));
        String form = act("tap action_repeat");
        assertTrue(form, form.contains("#field_data \"(916) 123-45-67\"") && form.contains("#field_data \"MTS\"")
                && form.contains("#field_data \"150.00\""));
        String confirm = act("tap Pay");
        assertTrue(confirm, confirm.contains("ConfirmActivity") && confirm.contains("#confirm_text_total \"150,00"));
        act("tap confirm_button_pay");
        until("Add to favourites");
        // back on the payment's page, which the repeat started from
        String back = act("tap Cancel");
        assertTrue(back, back.startsWith("screen: com.torrelio.ui.home.v_2_1.history.HistoryInfoPageActivity"));
        String log = printed.toString("UTF-8");
        assertTrue(log, log.matches("(?s).*bulkreq=0/0.*bulkreq=0/0.*"));
    }
}
