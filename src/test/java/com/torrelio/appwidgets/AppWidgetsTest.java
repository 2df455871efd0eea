package com.torrelio.appwidgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;

import com.torrelio.R;
import com.torrelio.appwidgets.currency.CurrencyAppWidget;
import com.torrelio.appwidgets.currency.CurrencyAppWidgetUpdateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppWidgetsTest {

    @Test
    public void placedCurrencyWidgetAsksItsServiceForRates() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(AppWidgetManager.getInstance(app)).createWidget(CurrencyAppWidget.class, R.layout.appwidget_currency);

        List<String> started = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            started.add(intent.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(CurrencyAppWidgetUpdateService.class.getName()));
        assertEquals(1, AppWidgetManager.getInstance(app).getAppWidgetIds(
                new android.content.ComponentName(app, CurrencyAppWidget.class)).length);
    }
}
