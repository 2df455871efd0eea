package com.torrelio.appwidgets;

import static org.junit.Assert.assertTrue;

import com.torrelio.StartedApp;

import org.junit.Test;


public class WidgetJobsTest extends StartedApp {

    /** The currency widget that the home screen adds asks the stand-in for the rates and shows them. */
    @Test
    public void currencyWidgetShowsTheServersRates() throws Exception {
        signUp("9161234567");
        String home = act("widget CurrencyAppWidget");
        assertTrue(home, home.matches("(?s).*widget \\d+ on the home screen:.*#appwidget_currency_usd_value \"92.45\".*"));
        assertTrue(printed.toString("UTF-8").contains("rates=0"));
    }

    /** The balance widget shows the user's linked card, and a tap on it opens the card's page. */
    @Test
    public void balanceWidgetShowsTheLinkedCard() throws Exception {
        signUp("9161234567");
        linkCard();
        String home = act("widget BalanceAppWidget");
        assertTrue(home, home.matches("(?s).*widget \\d+ on the home screen:.*#widgets_balance_card_number \"\\*\\*\\*\\*\u00A01111\".*"));
        String card = act("tap widgets_balance_content");
        assertTrue(card, card.startsWith("screen: com.torrelio.ui.creditcard.CardInfoActivity"));
    }

    /**
     * The home that the balance widget opened (on the home that was open) exits on OK: it leaves the
     * screen, and the home below, signed out, asks for the PIN.
     */
    @Test
    public void exitFromTheWidgetsHomeLeavesIt() throws Exception {
        signUp("9161234567");
        linkCard();
        act("widget BalanceAppWidget", "tap widgets_balance_content", "back", "back");
        String left = act("tap OK");
        assertTrue(left, left.startsWith("screen: com.torrelio.ui.login.LoginActivity") && left.contains("\"Enter PIN\""));
    }

    /** The favourite widget is set to a saved payment, shows its name and opens its form with the number and amount. */
    @Test
    public void favouriteWidgetOpensItsPayment() throws Exception {
        signUp("9161234567");
        payMobile();
        act("tap Add", "tap Do not remind");
        String choice = act("widget FavoriteAppWidget");
        assertTrue(choice, choice.startsWith("screen: com.torrelio.appwidgets.favorite.FavoriteAppWidgetConfigureActivity")
                && choice.contains("#descriptionTextView \"My payment\""));
        String home = act("tap My payment");
        assertTrue(home, home.matches("(?s).*widget \\d+ on the home screen:.*#widgets_favorite_srv_name \"My payment\".*"));
        String form = act("tap widgets_favorite_content");
        assertTrue(form, form.startsWith("screen: com.torrelio.ui.service.MobilePaymentActivity"));
        assertTrue(form, form.contains("#field_data \"(916) 123-45-67\"") && form.contains("#field_data \"150.00\""));
    }
}
