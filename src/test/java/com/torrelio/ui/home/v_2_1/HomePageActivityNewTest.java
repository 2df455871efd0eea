package com.torrelio.ui.home.v_2_1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.torrelio.MelneLinApplication;
import com.torrelio.MelnelinService;
import com.torrelio.R;
import com.torrelio.TestProcess;
import com.torrelio.data.requestmanager.RequestManagerTest;
import com.torrelio.ui.creditcard.CardContainerWithActions;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
// card.io's old bytecode lacks the stack maps the JVM verifier asks for; instrumented, it gets them
@org.robolectric.annotation.Config(instrumentedPackages = "io.card.payment")
public class HomePageActivityNewTest {

    @After
    public void endProcess() {
        TestProcess.end();
    }

    static final java.util.Map<String, String> SECTIONS = new java.util.HashMap<>();
    static {
        SECTIONS.put("usr", "{\"bal\":\"120.50\",\"info\":{\"userId\":77,\"first\":\"Ivan\"}}");
        SECTIONS.put("cd", "{\"cards\":[{\"id\":7,\"pan\":\"427600******1234\",\"phash\":\"h7\",\"mps\":\"VISA\",\"rc\":false}]}");
        SECTIONS.put("multi_step_orders", "{\"orders\":[]}");
        SECTIONS.put("stat", "{\"stat\":[{\"trans\":901,\"srv\":5,\"srvname\":\"Mobile top-up\",\"sum\":\"150.00\","
                + "\"pdt\":\"14-12-2026 10:00:00\",\"st\":\"OK\"}]}");
    }

    @Test
    public void loggedInUserSeesCardBalanceAndHistory() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String body = request.getBody().readUtf8();
                try {
                    JSONObject sent = new JSONObject(body);
                    JSONObject answer = new JSONObject();
                    for (java.util.Iterator<String> keys = sent.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        if (sent.opt(key) instanceof JSONObject) {
                            answer.put(key, new JSONObject(SECTIONS.containsKey(key) ? SECTIONS.get(key) : "{}")
                                    .put("res", new JSONObject().put("code", 0)));
                        }
                    }
                    return new MockResponse().setBody(answer.toString());
                } catch (Exception e) {
                    return new MockResponse().setResponseCode(500);
                }
            }
        });
        server.start();
        try {
            TestProcess.useServer(server);
            Application app = RuntimeEnvironment.getApplication();
            Robolectric.buildService(MelnelinService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
            // what a finished login leaves, with the after-login reload
            TestProcess.signIn("77", "79161234567", 555);
            MelneLinApplication.getLoginController().refresh();
            HomePageActivityNew home = Robolectric.buildActivity(HomePageActivityNew.class).setup().visible().get();
            for (int i = 0; i < 20; i++) {
                RequestManagerTest.runRequestService();
                idle();
            }
            // the card from the card list, then the wallet page with the balance from the profile
            CardContainerWithActions cards = HomePageActivityNew.getCardContainer(home);
            TextView cardName = cards.findViewById(R.id.card_name);
            assertTrue(cardName.getText().toString(), cardName.getText().toString().endsWith("1234"));
            cards.setCurrentItem(cards.getAdapter().getCount() - 1, false);
            idle();
            TextView balance = cards.findViewById(R.id.melnelin_balance_text);
            assertTrue(balance.getText().toString(), balance.getText().toString().contains("120"));
            // the history entry from the reports
            ListAdapter history = ((StickyListHeadersListView) home.findViewById(R.id.history_content)).getAdapter();
            assertEquals(1, history.getCount());
        } finally {
            server.shutdown();
        }
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Thread.sleep(50);
    }
}
