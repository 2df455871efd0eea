package melnelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.UserInfo;
import com.torrelio.data.service.RequestService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.math.BigDecimal;

@RunWith(RobolectricTestRunner.class)
public class SmsBalanceManagerTest {

    static final long NOW = System.currentTimeMillis();

    /**
     * The system's SMS inbox: two messages of the bank about one card (the newer first) and one of
     * another sender.
     */
    public static class Inbox extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[][] rows = {
                    {"900", "Покупка 150,00 р. Карта *1234. Баланс: 10 250,50 р.", NOW - 1000},
                    {"900", "Зачисление 5,00 р. Карта *1234. Баланс: 10 400,50 р.", NOW - 2000},
                    {"Shop", "Карта *5678. Баланс: 1,00 р.", NOW - 3000}};
            for (Object[] row : rows) {
                if ((Long) row[2] > Long.parseLong(selectionArgs[0])) {
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
    }

    @Test
    public void bankSmsInInboxGivesCardBalance() throws Exception {
        // the rules as the catalog stores them: the bank's card rule, a shared balance rule
        SmsSettings settings = SmsRegexParser.parseSmsRegexList(new JSONObject("{\"sms_regex_list\":{\"conf\":{\"id\":1,"
                + "\"regexes\":[{\"id\":1,\"regex\":\"Баланс: ([\\\\d ,]+)\",\"regex_group_index\":1,\"type\":\"BALANCE\"}],"
                + "\"banks\":[{\"id\":7,\"name\":\"Bank\",\"sender_numbers\":\"900\",\"regexes\":"
                + "[{\"id\":2,\"regex\":\"Карта \\\\*(\\\\d{4})\",\"regex_group_index\":1,\"type\":\"CARD\"}]}]}}}"));
        DatabaseUtils2.saveSmsRegexes(settings.regexes, true);
        DatabaseUtils2.saveSmsBanks(settings.banks, true);
        MelneLinApplication.getPreferencesManager().setSmsParsingGlobalEnabled(true);
        UserInfo user = new UserInfo();
        user.setCardBalanceEnabled(true);
        MelneLinApplication.getUserInfoManager().setUserInfo(user);
        Robolectric.setupContentProvider(Inbox.class, "sms");

        SmsBalanceManager manager = MelneLinApplication.getSmsBalanceManager();
        manager.refresh();
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (RequestService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(RequestService.class, started).create().startCommand(0, 1);
            }
        }
        for (int i = 0; i < 100 && manager.getBalanceFor("1234") == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        assertEquals(new BigDecimal("10250.50"), manager.getBalanceFor("1234").getBalance());
        assertNull(manager.getBalanceFor("5678"));
        assertEquals(1, DatabaseUtils2.loadSmsCardBalances().size());
        assertEquals(NOW - 1000, MelneLinApplication.getPreferencesManager().getLastSmsBalanceDate());
    }
}
