package melnelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.torrelio.MelneLinApplication;
import com.torrelio.data.dto.SmsOperation;
import com.torrelio.data.model.SmsOperationInfo;
import com.torrelio.data.model.SmsParseResult;
import com.torrelio.data.request.Request;
import com.torrelio.data.service.RequestService;
import com.torrelio.data.sms.SmsRegexGroup;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmsOperationsTest {

    @Test
    public void bankSmsInInboxGivesCardOperations() throws Exception {
        // the bank's rules as the catalog stores them: card, purchase, refill and amount
        SmsSettings settings = SmsRegexParser.parseSmsRegexList(new JSONObject("{\"sms_regex_list\":{\"conf\":{\"id\":1,"
                + "\"banks\":[{\"id\":7,\"name\":\"Bank\",\"sender_numbers\":\"900\",\"regexes\":["
                + "{\"id\":2,\"regex\":\"Карта \\\\*(\\\\d{4})\",\"regex_group_index\":1,\"type\":\"CARD\"},"
                + "{\"id\":3,\"regex\":\"^Покупка\",\"type\":\"OPERATION_EXPENSE\",\"description\":\"Purchase\"},"
                + "{\"id\":4,\"regex\":\"^Зачисление\",\"type\":\"OPERATION_INCOME\",\"description\":\"Refill\"},"
                + "{\"id\":5,\"regex\":\"^\\\\S+ ([\\\\d ,]+) р\\\\.\",\"regex_group_index\":1,\"type\":\"OPERATION_AMOUNT\"}]}]}}}"));
        DatabaseUtils2.saveSmsBanks(settings.banks, true);
        Robolectric.setupContentProvider(SmsBalanceManagerTest.Inbox.class, "sms");

        // RequestManager holds listeners weakly, as the home screen holds its own: the result is
        // read through the listener, which keeps it alive until then
        class ResultListener implements RequestListener {
            final List<SmsParseResult> results = new ArrayList<>();
            public void onRequestSucceeded(Request r, Bundle data) {
                results.add((SmsParseResult) data.getParcelable("com.torrelio.data.extras.operationResult"));
            }
            public void onDataError(Request r, Bundle errorData) { }
            public void onAuthRequired(Request r) { }
            public void onConnectionError(Request r, int statusCode) { }
            public void onServerError(Request r, Bundle errorData) { }
        }
        ResultListener listener = new ResultListener();
        MelneLinApplication.getRequestManager().execute(RequestFactory.smsParseOperationsRequest(0, null),
                Collections.<RequestListener>singletonList(listener));
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (RequestService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(RequestService.class, started).create().startCommand(0, 1);
            }
        }
        for (int i = 0; i < 100 && listener.results.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        assertEquals(1, listener.results.size());
        assertTrue(listener.results.get(0).isOk());
        assertEquals(SmsBalanceManagerTest.NOW - 1000, listener.results.get(0).getSmsId());
        // the card tabs of the home history, and the operations of the card's tab
        List<SmsOperation> cards = DatabaseUtils2.loadCardSuffixesFromOperations();
        assertEquals(1, cards.size());
        assertEquals("1234", cards.get(0).cardSuffix);
        assertEquals("Bank", cards.get(0).bankName);
        List<SmsOperation> stored = DatabaseUtils2.loadSmsOperations("1234", 0);
        assertEquals(2, stored.size());
        SmsOperation purchase = SmsOperation.composeId("1234", SmsBalanceManagerTest.NOW - 1000).equals(stored.get(0).id)
                ? stored.get(0) : stored.get(1);
        assertEquals("Покупка 150,00 р. Карта *1234. Баланс: 10 250,50 р.", purchase.fullDescription);
        SmsOperationInfo info = new SmsOperationInfo(purchase);
        assertEquals(SmsRegexGroup.OPERATION_EXPENSE, info.getType());
        assertEquals(new BigDecimal("150.00"), info.getAmount());
        assertEquals("Purchase", info.getShortDescription());
        SmsOperationInfo refill = new SmsOperationInfo(stored.get(0) == purchase ? stored.get(1) : stored.get(0));
        assertEquals(SmsRegexGroup.OPERATION_INCOME, refill.getType());
        assertEquals(new BigDecimal("5.00"), refill.getAmount());
    }
}
