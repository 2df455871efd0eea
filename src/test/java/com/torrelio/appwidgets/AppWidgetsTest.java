package com.torrelio.appwidgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torrelio.MelneLinApplication;
import com.torrelio.MelnelinService;
import com.torrelio.R;
import com.torrelio.TestProcess;
import com.torrelio.appwidgets.balance.BalanceAppWidget;
import com.torrelio.appwidgets.balance.BalanceAppWidgetConfigureActivity;
import com.torrelio.appwidgets.balance.BalanceAppWidgetUpdateService;
import com.torrelio.appwidgets.currency.CurrencyAppWidget;
import com.torrelio.appwidgets.currency.CurrencyAppWidgetUpdateService;
import com.torrelio.appwidgets.favorite.FavoriteAppWidget;
import com.torrelio.appwidgets.favorite.FavoriteAppWidgetConfigureActivity;
import com.torrelio.appwidgets.favorite.FavoriteAppWidgetUpdateService;
import com.torrelio.data.dto.Service;
import com.torrelio.data.service.RequestService;
import com.torrelio.ui.favoritepayments.BaseFavoriteFragment;

import melnelin.DatabaseUtils2;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import standin.Launcher;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Launcher.class)
public class AppWidgetsTest {

    @After
    public void endProcess() {
        TestProcess.end();
    }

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
    }

    @Test
    public void configuredBalanceWidgetShowsTheCardTheServerLists() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"cd\":{\"res\":{\"code\":0},\"cards\":[{\"id\":7,"
                + "\"pan\":\"427600******1234\",\"phash\":\"h7\",\"mps\":\"VISA\",\"rc\":false}]}}"));
        server.start();
        try {
            TestProcess.useServer(server);
            runServices();
            TestProcess.signIn("42", "9001234567", 555);

            int widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(BalanceAppWidget.class, R.layout.appwidget_balance);
            Intent configure = new Intent(app, BalanceAppWidgetConfigureActivity.class)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            Robolectric.buildActivity(BalanceAppWidgetConfigureActivity.class, configure).setup();
            View widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId);
            TextView number = widget.findViewById(R.id.widgets_balance_card_number);
            for (int i = 0; i < 50 && number.getText().length() == 0; i++) {
                runServices();
                idle();
            }
            assertTrue(number.getText().toString(), number.getText().toString().endsWith("1234"));
            assertEquals(View.GONE, widget.findViewById(R.id.widgets_balance_not_found).getVisibility());
            assertEquals("9001234567", MelneLinApplication.getPermanentPreferencesManager().getBalancePhone(widgetId));

            // the refresh button asks the update service again
            widget.findViewById(R.id.widgets_balance_refresh).performClick();
            idle();
            Intent refresh = shadowOf(app).getNextStartedService();
            assertEquals(BalanceAppWidgetUpdateService.class.getName(), refresh.getComponent().getClassName());
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void favoriteWidgetShowsThePaymentChosenFromTheServersList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"set\":{\"res\":{\"code\":0},\"fav\":[{\"id\":31,"
                + "\"srv\":500,\"srvname\":\"Phone\",\"sum\":\"100\",\"dt\":\"2016-01-10T10:00:00\",\"desc\":\"Mum's phone\"}]}}"));
        server.start();
        try {
            TestProcess.useServer(server);
            TestProcess.loadLocalData();
            TestProcess.signIn("42", "9001234567", 555);
            Service service = new Service();
            service.id = 500;
            service.cat = 3;
            service.name = "Phone";
            DatabaseUtils2.saveEntity(Service.class, service);

            int widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(FavoriteAppWidget.class, R.layout.appwidget_favorite);
            Intent configure = new Intent(app, FavoriteAppWidgetConfigureActivity.class)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            FavoriteAppWidgetConfigureActivity activity =
                    Robolectric.buildActivity(FavoriteAppWidgetConfigureActivity.class, configure).setup().get();
            ListView list = ((BaseFavoriteFragment) activity.getSupportFragmentManager()
                    .findFragmentById(R.id.content_container)).getListView();
            for (int i = 0; i < 50 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
                runServices();
                idle();
            }
            list.performItemClick(list, 0, list.getAdapter().getItemId(0));

            runServices();
            View widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId);
            assertEquals("Mum's phone", ((TextView) widget.findViewById(R.id.widgets_favorite_srv_name)).getText().toString());
            assertEquals(31, MelneLinApplication.getPermanentPreferencesManager().getFavoriteId(widgetId));
        } finally {
            server.shutdown();
        }
    }

    private static void runServices() {
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            String name = started.getComponent().getClassName();
            if (name.equals(MelnelinService.class.getName())) {
                Robolectric.buildService(MelnelinService.class, started).create().startCommand(0, 1);
            } else if (name.equals(RequestService.class.getName())) {
                Robolectric.buildService(RequestService.class, started).create().startCommand(0, 1);
            } else if (name.equals(BalanceAppWidgetUpdateService.class.getName())) {
                Robolectric.buildService(BalanceAppWidgetUpdateService.class, started).create().startCommand(0, 1);
            } else if (name.equals(FavoriteAppWidgetUpdateService.class.getName())) {
                Robolectric.buildIntentService(FavoriteAppWidgetUpdateService.class, started).create().handleIntent();
            }
        }
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
