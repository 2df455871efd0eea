package com.torrelio.ui.favoritepayments;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.TestProcess;
import com.torrelio.data.dto.UserPayment;
import com.torrelio.ui.common.LeftMenu;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavoritePaymentsActivityNewTest {

    @After
    public void endProcess() {
        TestProcess.end();
    }

    @Test
    public void removedFavoriteLeavesTheListAndTheStoredPayments() throws Exception {
        // the server's favourites; a removal request takes the payment out of them
        final List<String> favorites = new ArrayList<>();
        favorites.add("{\"id\":31,\"srv\":500,\"srvname\":\"Phone\",\"sum\":\"100\",\"dt\":\"10.01.2016 10:00:00\",\"desc\":\"Mum's phone\"}");
        favorites.add("{\"id\":32,\"srv\":500,\"srvname\":\"Phone\",\"sum\":\"50\",\"dt\":\"09.01.2016 10:00:00\",\"desc\":\"Dad's phone\"}");
        final List<Long> removed = new ArrayList<>();
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    JSONObject body = new JSONObject(request.getBody().readUtf8());
                    if (body.has("setup")) {
                        JSONObject favorite = body.getJSONObject("setup").getJSONArray("fav").getJSONObject(0);
                        if (favorite.getBoolean("del") && favorite.getLong("id") == 31) {
                            removed.add(31L);
                            favorites.remove(0);
                        }
                        return new MockResponse().setBody("{\"setup\":{\"fav_res\":{\"code\":0}}}");
                    }
                    return new MockResponse().setBody("{\"set\":{\"res\":{\"code\":0},\"fav\":" + favorites + "}}");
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

            // as the drawer's Favourites item starts it
            Intent intent = new Intent().putExtra("EXTRA_FROM_SLIDING_MENU", true)
                    .setClass(RuntimeEnvironment.getApplication(), LeftMenu.Favorites.getTarget());
            FavoritePaymentsActivityNew activity =
                    Robolectric.buildActivity(FavoritePaymentsActivityNew.class, intent).setup().visible().get();
            ListView list = null;
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof FavoritePaymentsFragment) {
                    list = ((FavoritePaymentsFragment) fragment).getListView();
                }
            }
            awaitCount(list, 2);
            View row = list.getChildAt(0);
            assertEquals("Mum's phone", ((TextView) row.findViewById(R.id.descriptionTextView)).getText().toString());

            // the row opens its actions; delete asks first
            row.performClick();
            idle();
            row.findViewById(R.id.deleteImageView).performClick();
            idle();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            awaitCount(list, 1);

            assertEquals(1, removed.size());
            assertEquals(32, list.getAdapter().getItemId(0));
            List<UserPayment> stored = DatabaseUtils2.loadUserPayments();
            assertEquals(1, stored.size());
            assertEquals(32, stored.get(0).id);
        } finally {
            server.shutdown();
        }
    }

    private static void awaitCount(ListView list, int count) throws InterruptedException {
        for (int i = 0; i < 50 && list.getAdapter().getCount() != count; i++) {
            TestProcess.runServices();
            idle();
        }
        assertEquals(count, list.getAdapter().getCount());
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
