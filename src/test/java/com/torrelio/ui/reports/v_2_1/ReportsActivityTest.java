package com.torrelio.ui.reports.v_2_1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.TestProcess;
import com.torrelio.ui.common.LeftMenu;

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
        TestProcess.end();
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
            TestProcess.useServer(server);
            TestProcess.runServices();
            TestProcess.signIn("42", "79001234567", 555);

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
            TestProcess.runServices();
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

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
