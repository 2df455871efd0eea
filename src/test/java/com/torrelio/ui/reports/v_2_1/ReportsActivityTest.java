package com.torrelio.ui.reports.v_2_1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.torrelio.GlobalSettings;
import com.torrelio.MelneLinApplication;
import com.torrelio.MelnelinService;
import com.torrelio.PreferencesManager;
import com.torrelio.R;
import com.torrelio.data.service.RequestService;
import com.torrelio.ui.common.LeftMenu;

import melnelin.DigestUtils;
import melnelin.UpdateManager;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ReportsActivityTest {

    @After
    public void endProcess() {
        // set below as a finished login leaves it; a new process starts without it
        UpdateManager.isRunning.set(false);
    }

    @Test
    public void monthPageShowsTheOperationsTheServerReports() throws Exception {
        final long now = System.currentTimeMillis();
        final String paid = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).format(new Date(now - 60000));
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    JSONObject stat = new JSONObject(request.getBody().readUtf8()).getJSONObject("stat");
                    if (stat.has("first_pay_date")) {
                        // UserReportsMinDate: the first payment was 40 days ago
                        return new MockResponse().setBody("{\"stat\":{\"res\":{\"code\":0},\"first_pay_date\":"
                                + (now - 40L * 24 * 3600 * 1000) + "}}");
                    }
                    // UserReports for a page's period: one finished payment a minute ago
                    return new MockResponse().setBody("{\"stat\":{\"res\":{\"code\":0},\"stat\":[{\"trans\":901,\"srv\":500,"
                            + "\"srvname\":\"Phone\",\"sum\":\"150.00\",\"pdt\":\"" + paid + "\",\"cdt\":\"" + paid + "\","
                            + "\"st\":\"FINISHED\",\"msisdn\":\"79001234567\"}]}}");
                } catch (JSONException e) {
                    throw new AssertionError(e);
                }
            }
        });
        server.start();
        try {
            GlobalSettings.defaultServer = GlobalSettings.Server.LocalTest;
            GlobalSettings.Server.LocalTest.setServer("http://127.0.0.1:" + server.getPort());
            runServices();
            PreferencesManager preferences = MelneLinApplication.getPreferencesManager();
            preferences.setUserId("42");
            preferences.setPhoneNumber("79001234567");
            preferences.setTerminalId(555);
            preferences.setPin(DigestUtils.md5("2580"));
            preferences.setWelcomeShowed(true);
            UpdateManager.isRunning.set(true);

            // as the drawer's Reports item starts it
            Intent intent = new Intent().putExtra("EXTRA_FROM_SLIDING_MENU", true)
                    .setClass(RuntimeEnvironment.getApplication(), LeftMenu.Reports.getTarget());
            ReportsActivity activity = Robolectric.buildActivity(ReportsActivity.class, intent).setup().visible().get();
            ExpandableListView list = awaitShownPage(activity);
            // one page a month from the first payment; this month's page is shown and groups the payment
            assertEquals(2, ((android.support.v4.view.ViewPager) activity.findViewById(R.id.reports_pager)).getAdapter().getCount());
            assertTrue(text(list, R.id.totalTextView).startsWith("150"));

            // a tap on the group lists its operations
            list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
            list = awaitShownPage(activity);
            assertEquals("Phone", text(list, R.id.title));
            assertTrue(text(list, R.id.totalTextView).startsWith("150"));
        } finally {
            server.shutdown();
        }
    }

    private static String text(ExpandableListView list, int id) {
        return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }

    private static ExpandableListView awaitShownPage(ReportsActivity activity) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            runServices();
            idle();
            List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments == null ? Collections.<Fragment>emptyList() : fragments) {
                if (fragment instanceof RangeFragment && fragment.getUserVisibleHint() && fragment.getView() != null) {
                    ExpandableListView list = (ExpandableListView) fragment.getView().findViewById(R.id.list_view);
                    if (list.getChildCount() > 0) {
                        return list;
                    }
                }
            }
        }
        throw new AssertionError("the shown page lists nothing");
    }

    private static void runServices() {
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            String name = started.getComponent().getClassName();
            if (name.equals(MelnelinService.class.getName())) {
                Robolectric.buildService(MelnelinService.class, started).create().startCommand(0, 1);
            } else if (name.equals(RequestService.class.getName())) {
                Robolectric.buildService(RequestService.class, started).create().startCommand(0, 1);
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
