package com.torrelio.ui.creditcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.torrelio.data.requestmanager.RequestManagerTest.runRequestService;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.torrelio.MelneLinApplication;
import com.torrelio.R;
import com.torrelio.TestProcess;
import com.torrelio.data.model.CardInfo;

import melnelin.CardParser;
import melnelin.DatabaseUtils2;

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
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CardInfoActivityTest {

    @After
    public void endProcess() {
        TestProcess.end();
    }

    @Test
    public void unlinkedCardLeavesTheStoredCards() throws Exception {
        // the server's cards; a delete request takes the card out of them
        final List<String> cards = new ArrayList<>();
        cards.add("{\"id\":501,\"pan\":\"4111 11** **** 1111\",\"mps\":\"VISA\",\"rc\":false,\"default\":true}");
        cards.add("{\"id\":502,\"pan\":\"5500 00** **** 0004\",\"mps\":\"MASTERCARD\",\"rc\":false}");
        final List<JSONObject> deletes = new ArrayList<>();
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    JSONObject cd = new JSONObject(request.getBody().readUtf8()).getJSONObject("cd");
                    if (cd.has("cards")) {
                        JSONObject card = cd.getJSONArray("cards").getJSONObject(0);
                        deletes.add(card);
                        if (card.optBoolean("del") && card.getLong("id") == 501) {
                            cards.remove(0);
                        }
                        return new MockResponse().setBody("{\"cd\":{\"res\":{\"code\":0}}}");
                    }
                    return new MockResponse().setBody("{\"cd\":{\"res\":{\"code\":0},\"cards\":" + cards + "}}");
                } catch (JSONException e) {
                    throw new AssertionError(e);
                }
            }
        });
        server.start();
        try {
            TestProcess.useServer(server);
            TestProcess.loadLocalData();

            // signed in as the login leaves it, with the cards stored as the card list stores them
            TestProcess.signIn("4242", "79161234567", 7001);
            DatabaseUtils2.saveCards(CardParser.parseCards(new JSONObject("{\"cd\":{\"cards\":" + cards + "}}")));
            MelneLinApplication.getUserInfoManager().loadCards();

            // the card screen as its start method opens it; unlink asks first
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            CardInfoActivity.startActivity(home, MelneLinApplication.getUserInfoManager().getCardById(501));
            CardInfoActivity activity = Robolectric.buildActivity(CardInfoActivity.class,
                    shadowOf(home).getNextStartedActivity()).setup().visible().get();
            activity.findViewById(R.id.unlink_btn).performClick();
            idle();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            for (int i = 0; i < 30 && MelneLinApplication.getUserInfoManager().getCardById(501) != null; i++) {
                runRequestService();
                idle();
            }

            assertEquals(1, deletes.size());
            assertTrue(deletes.get(0).getBoolean("del"));
            assertEquals(501, deletes.get(0).getLong("id"));
            assertTrue(activity.isFinishing());
            List<CardInfo> left = MelneLinApplication.getUserInfoManager().getCards();
            assertEquals(1, left.size());
            assertEquals(502, left.get(0).getId());
        } finally {
            server.shutdown();
        }
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
