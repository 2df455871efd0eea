package com.torrelio.ui.bonus.promocodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.TestProcess;
import com.torrelio.data.requestmanager.RequestManagerTest;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PromoCodeActivityTest {

    @After
    public void endProcess() {
        TestProcess.end();
    }

    @Test
    public void activationShowsTheServersAnswer() throws Exception {
        // the server takes one code and refuses others with its own message
        final List<String> codes = new ArrayList<>();
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    JSONObject body = new JSONObject(request.getBody().readUtf8());
                    if (body.has("promocode")) {
                        String code = body.getJSONObject("promocode").getString("code");
                        codes.add(code);
                        if (code.equals("GIFT2016")) {
                            return new MockResponse().setBody("{\"promocode\":{\"res\":{\"code\":0}}}");
                        }
                        return new MockResponse().setBody("{\"promocode\":{\"res\":{\"code\":1,\"text\":\"NO SUCH CODE\","
                                + "\"description\":{\"RU\":\"No such code\",\"EN\":\"No such code\"}}}}");
                    }
                    if (body.has("referral_coupon")) {
                        return new MockResponse().setBody("{\"referral_coupon\":{\"res\":{\"code\":0},\"coupon\":\"FRIEND7\","
                                + "\"invitation\":\"Join\",\"referral_system_disabled\":false}}");
                    }
                    return new MockResponse().setBody("{\"set\":{\"res\":{\"code\":0}}}");
                } catch (JSONException e) {
                    throw new AssertionError(e);
                }
            }
        });
        server.start();
        try {
            TestProcess.useServer(server);
            TestProcess.loadLocalData();
            TestProcess.signIn("42", "79001234567", 555);

            // as the drawer's Promo codes item starts it
            Intent intent = new Intent().putExtra("EXTRA_FROM_SLIDING_MENU", true)
                    .setClass(RuntimeEnvironment.getApplication(), LeftMenu.PromoCodes.getTarget());
            PromoCodeActivity activity =
                    Robolectric.buildActivity(PromoCodeActivity.class, intent).setup().visible().get();
            TextView description = (TextView) activity.findViewById(R.id.promo_code_descr);
            for (int i = 0; i < 20 && description.getText().length() == 0; i++) {
                RequestManagerTest.runRequestService();
                idle();
            }
            assertEquals(activity.getString(R.string.promo_code_descr), description.getText().toString());
            EditText input = (EditText) activity.findViewById(R.id.promo_code_value);

            input.setText("wrong1");
            activity.findViewById(R.id.send).performClick();
            assertTrue(awaitDialogWith("No such code"));

            input.setText("gift2016");
            activity.findViewById(R.id.send).performClick();
            assertTrue(awaitDialogWith(activity.getString(R.string.promo_code_success)));
            assertEquals("", input.getText().toString());
            assertEquals(2, codes.size());
            assertEquals("WRONG1", codes.get(0));
            assertEquals("GIFT2016", codes.get(1));
        } finally {
            server.shutdown();
        }
    }

    private static boolean awaitDialogWith(String text) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && holds(dialog.getWindow().getDecorView(), text)) {
                    return true;
                }
            }
            RequestManagerTest.runRequestService();
            idle();
        }
        return false;
    }

    private static boolean holds(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holds(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
