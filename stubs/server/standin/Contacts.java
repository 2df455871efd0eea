/*
 * Stand-in of the phone's contacts provider: the few contacts in the phone's address book, served
 * as the rows that the app queries (data rows of name, phone and e-mail; a phone lookup; a
 * contact by its lookup address). No photos.
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Contacts extends ContentProvider {

    /** Name, first name, last name, phone, e-mail. */
    private static final String[][] BOOK = {
            {"Anna Petrova", "Anna", "Petrova", "+7 916 000-00-01", "anna@mail.example"},
            {"Ivan Sidorov", "Ivan", "Sidorov", "+7 903 123-45-67", null},
            {"Olga", "Olga", null, "8 926 555-55-55", "olga@mail.example"},
    };

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<Map<String, Object>> rows = new ArrayList<>();
        String path = uri.getPath();
        for (int i = 0; i < BOOK.length; i++) {
            String[] contact = BOOK[i];
            if (path.equals("/data/" + (i + 1))) {
                // a phone row that the phone book's picker gives back
                rows.add(row(i, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, contact[3], "2", null));
            } else if (path.startsWith("/data") && !path.matches("/data/\\d+")) {
                rows.add(row(i, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, contact[0], contact[1], contact[2]));
                rows.add(row(i, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, contact[3], "2", null));
                if (contact[4] != null) {
                    rows.add(row(i, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, contact[4], "1", null));
                }
            } else if (path.startsWith("/phone_lookup/")
                    ? digits(uri.getLastPathSegment()).endsWith(digits(contact[3]).substring(1))
                    : path.startsWith("/contacts/lookup/" + lookup(i))) {
                rows.add(row(i, null, null, null, null));
            }
        }
        String[] columns = projection != null ? projection : new String[] {"_id", "display_name"};
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Map<String, Object> row : rows) {
            Object[] values = new Object[columns.length];
            for (int c = 0; c < columns.length; c++) {
                values[c] = row.get(columns[c]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    private static Map<String, Object> row(int index, String mimetype, String data1, String data2, String data3) {
        Map<String, Object> row = new HashMap<>();
        row.put("_id", (long) index + 1);
        row.put("contact_id", (long) index + 1);
        row.put("lookup", lookup(index));
        row.put("display_name", BOOK[index][0]);
        row.put("mimetype", mimetype);
        row.put("data1", data1);
        row.put("data2", data2);
        row.put("data3", data3);
        row.put("is_primary", 0);
        row.put("is_super_primary", 0);
        return row;
    }

    private static String lookup(int index) {
        return "contact" + (index + 1);
    }

    private static String digits(String phone) {
        return phone.replaceAll("\\D", "");
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
