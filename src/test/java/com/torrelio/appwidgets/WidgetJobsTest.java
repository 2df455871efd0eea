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
}
