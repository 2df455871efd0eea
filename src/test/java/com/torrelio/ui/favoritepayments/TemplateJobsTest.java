package com.torrelio.ui.favoritepayments;

import static org.junit.Assert.assertTrue;

import com.torrelio.StartedApp;

import org.junit.Test;

/** A template made from a payment, and paid from the favourites. */
public class TemplateJobsTest extends StartedApp {

    @Test
    public void aPaymentSavedAsATemplateIsPaidFromTheFavourites() throws Exception {
        signUp("9161234567");
        payMobile();
        act("tap Add", "tap Do not remind");
        String list = act("tap Navigate up", "tap Favourites");
        assertTrue(list, list.contains("#descriptionTextView \"My payment\"") && list.contains("#serviceNameTextView \"MTS\""));
        String form = act("tap My payment", "tap favorite_list_item_pay");
        assertTrue(form, form.contains("#field_data \"(916) 123-45-67\"") && form.contains("#field_data \"150.00\""));
        String confirm = act("tap Pay");
        assertTrue(confirm, confirm.contains("ConfirmActivity") && confirm.contains("#confirm_text_total \"150,00"));
        String after = act("tap confirm_button_pay");
        // back on the favourites, where the payment started
        assertTrue(after, after.startsWith("screen: com.torrelio.ui.favoritepayments.FavoritePaymentsActivityNew"));
        String log = printed.toString("UTF-8");
        assertTrue(log, log.matches("(?s).*bulkreq=0/0.*setup=0.*bulkreq=0/0.*"));
    }
}
