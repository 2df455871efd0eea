package com.torrelio.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.torrelio.data.requestmanager.RequestManagerTest.runRequestService;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torrelio.MelneLinApplication;
import com.torrelio.R;
import com.torrelio.TestProcess;

import melnelin.CardParser;
import melnelin.DatabaseUtils2;
import melnelin.LocalizedMessageJsonParser;
import melnelin.ServicesCategoriesParser;
import melnelin.ServicesParser;
import melnelin.UpdateManager;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

/**
 * card.io's classes pass the JVM's verifier only once Robolectric has rewritten them; the payment
 * screen's card field asks card.io whether the camera can scan cards.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "io.card.payment")
public class CommonPaymentActivityTest {

    @After
    public void endProcess() {
        TestProcess.end();
    }

    @Test
    public void loggedInUserPaysProviderFromCatalogue() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"bulkreq\":{\"res\":{\"code\":0},"
                + "\"pay\":[{\"res\":{\"code\":0},\"tid\":\"7001\",\"trans\":1000}]}}"));
        server.start();
        try {
            TestProcess.useServer(server);
            TestProcess.loadLocalData();

            // signed in as registration and LoginActivity leave it: terminal id, user, phone, session running
            TestProcess.signIn("4242", "79161234567", 7001);

            // the user's card and the catalogue, stored as their requests store them
            DatabaseUtils2.saveCards(CardParser.parseCards(new JSONObject("{\"cd\":{\"cards\":[{\"id\":501,"
                    + "\"pan\":\"4111 11** **** 1111\",\"mps\":\"VISA\",\"rc\":false,\"default\":true}]}}")));
            MelneLinApplication.getUserInfoManager().loadCards();
            DatabaseUtils2.saveServicesCategories(ServicesCategoriesParser.parseCategories(new JSONObject(
                    "{\"cats\":{\"conf\":{\"id\":3,\"cat\":[{\"id\":77,\"order\":1,\"desc\":\"Utilities\",\"pic\":\"u\"}]}}}")).items, true);
            DatabaseUtils2.saveServices(ServicesParser.parseServices(new JSONObject("{\"srvs\":{\"conf\":{\"id\":4,\"srv\":["
                    + "{\"id\":3001,\"cat\":77,\"order\":1,\"min\":10,\"max\":15000,\"name\":\"Water\",\"params\":["
                    + "{\"name\":\"account\",\"desc\":\"Account\",\"type\":\"TEXT\",\"r\":true,\"min\":5,\"max\":10,\"order\":1}]},"
                    + "{\"id\":3002,\"cat\":77,\"order\":2,\"min\":10,\"max\":15000,\"name\":\"Gas\"}]}}}")), true);
            DatabaseUtils2.saveLocalizedMessages(LocalizedMessageJsonParser.parseLocalizedMessages(new JSONObject(
                    "{\"lc\":{\"conf\":{\"id\":5,\"lc_msg\":[{\"key\":\"Water\",\"value\":\"Water supply\",\"lang\":\"en\"},"
                            + "{\"key\":\"Gas\",\"value\":\"Gas supply\",\"lang\":\"en\"}]}}}")).items, true);
            MelneLinApplication.getCatalogsUpdateManager().notifyListeners();

            // catalogue -> the group's services -> the payment screen of the first one
            GroupListActivity catalogue = Robolectric.buildActivity(GroupListActivity.class,
                    GroupListActivity.startIntentForSearch(Operation.Payment, false)
                            .setClass(RuntimeEnvironment.getApplication(), GroupListActivity.class)).setup().get();
            idle();
            assertEquals(1, catalogue.listView.getAdapter().getCount());
            clickRow(catalogue.listView, 0);
            ServicesListActivity list = Robolectric.buildActivity(ServicesListActivity.class,
                    shadowOf(catalogue).getNextStartedActivity()).setup().get();
            idle();
            ListView services = (ListView) list.findViewById(R.id.list_view);
            assertEquals(2, services.getAdapter().getCount());
            clickRow(services, 0);
            CommonPaymentActivity payment = Robolectric.buildActivity(CommonPaymentActivity.class,
                    shadowOf(list).getNextStartedActivity()).setup().get();
            idle();

            ViewGroup fields = (ViewGroup) payment.findViewById(R.id.item_list);
            ((EditText) fieldRow(fields, "Account").findViewById(R.id.field_data)).setText("1234567");
            ((EditText) fieldRow(fields, "Amount").findViewById(R.id.field_data)).setText("500");
            payment.findViewById(R.id.payment_pay_confirm_button).performClick();
            idle();

            ShadowActivity.IntentForResult confirmStart = shadowOf(payment).getNextStartedActivityForResult();
            ConfirmActivity confirm = Robolectric.buildActivity(ConfirmActivity.class, confirmStart.intent).setup().get();
            idle();
            TextView pay = (TextView) confirm.findViewById(R.id.confirm_button_pay);
            assertEquals("Pay", pay.getText().toString());
            pay.performClick();
            runRequestService();
            for (int i = 0; i < 30 && ShadowDialog.getLatestDialog() == null; i++) {
                idle();
            }

            JSONObject sent = new JSONObject(server.takeRequest(1, TimeUnit.SECONDS).getBody().readUtf8());
            assertEquals(7001, sent.getLong("tid"));
            JSONObject sentPayment = sent.getJSONObject("bulkreq").getJSONArray("pay").getJSONObject(0);
            assertEquals(3001, sentPayment.getLong("srv"));
            assertEquals(500, sentPayment.getInt("sum"));
            assertEquals("account", sentPayment.getJSONArray("values").getJSONObject(0).getString("name"));
            assertEquals("1234567", sentPayment.getJSONArray("values").getJSONObject(0).getString("value"));
            assertEquals("501", sentPayment.getJSONObject("card").getString("id"));

            // paid: the screen offers to keep the payment as a favourite; declined, both screens close with OK
            AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Add this payment to favourites?",
                    ((TextView) offer.findViewById(R.id.dialog_message)).getText().toString());
            offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle();
            assertTrue(confirm.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
            shadowOf(payment).receiveResult(confirmStart.intent, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
            assertTrue(payment.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(payment).getResultCode());
        } finally {
            UpdateManager.isRunning.set(false);
            server.shutdown();
        }
    }

    private static void clickRow(ListView list, int position) {
        list.performItemClick(list.getChildAt(position), position, list.getAdapter().getItemId(position));
    }

    private static View fieldRow(ViewGroup fields, String label) {
        for (int i = 0; i < fields.getChildCount(); i++) {
            View description = fields.getChildAt(i).findViewById(R.id.field_description);
            if (description instanceof TextView && label.contentEquals(((TextView) description).getText())) {
                return fields.getChildAt(i);
            }
        }
        throw new AssertionError("no field " + label);
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
