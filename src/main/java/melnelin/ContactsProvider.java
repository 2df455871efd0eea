/*
 * Reads phone, email and structured-name rows from the device contacts data table, merges them by
 * contact id into ContactInfo records, and drops contacts left with neither a phone nor a primary
 * email. getContacts owns the cursor: it queries, parses and filters, and it closes the cursor on
 * every path. Phones are normalized and checked through ContactUtils before they are kept.
 */
package melnelin;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ContactsProvider implements ContactSource {
    private final Context context;

    public ContactsProvider(Context context) {
        this.context = context;
    }

    @Override
    public List<ContactInfo> getContacts() {
        Cursor cursor = queryContacts();
        // A null cursor or a cursor with no rows yields an empty list, after any cursor is closed.
        if (cursor == null || cursor.getCount() == 0) {
            if (cursor != null) {
                cursor.close();
            }
            return Collections.emptyList();
        }
        List<ContactInfo> contacts;
        try {
            contacts = filterContacts(parseCursor(cursor));
            return contacts;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private Cursor queryContacts() {
        // data1 appears twice because the phone number and the email address share that column.
        // The selection keeps only phone, email and structured-name rows.
        return this.context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[]{"mimetype", "data1", "data1", "display_name", "is_primary", "is_super_primary", "contact_id", "lookup", "data2", "data3"}, "mimetype=? OR mimetype=? OR mimetype=? ", new String[]{"vnd.android.cursor.item/phone_v2", "vnd.android.cursor.item/email_v2", ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE}, null);
    }

    private List<ContactInfo> parseCursor(Cursor cursor) {
        // Rows for one contact can be scattered through the cursor, so records are keyed by
        // contact id and filled in as each row arrives.
        Map<Long, ContactInfo> contacts = new HashMap();
        // These sets record which contacts already have a primary or super-primary email chosen,
        // so a later, weaker email cannot replace it.
        Set<Long> primaryEmailSet = new HashSet();
        Set<Long> superPrimaryEmailSet = new HashSet();
        int dataKindIndex = cursor.getColumnIndex("mimetype");
        int phoneIndex = cursor.getColumnIndex("data1");
        int emailIndex = cursor.getColumnIndex("data1");
        int nameIndex = cursor.getColumnIndex("display_name");
        // In structured-name rows, data2 and data3 hold the given name and the family name.
        int firstNameIndex = cursor.getColumnIndex("data2");
        int lastNameIndex = cursor.getColumnIndex("data3");
        int primaryIndex = cursor.getColumnIndex("is_primary");
        int superPrimaryIndex = cursor.getColumnIndex("is_super_primary");
        int idIndex = cursor.getColumnIndex("contact_id");
        int lookupIndex = cursor.getColumnIndex("lookup");
        while (cursor.moveToNext()) {
            long contactId = cursor.getLong(idIndex);
            if (!contacts.containsKey(Long.valueOf(contactId))) {
                contacts.put(Long.valueOf(contactId), new ContactInfo());
            }
            ContactInfo contactInfo = (ContactInfo) contacts.get(Long.valueOf(contactId));
            // Display name, lookup URI and, further on, first and last name each keep the first
            // non-empty value seen for that contact.
            if (TextUtils.isEmpty(contactInfo.displayName)) {
                contactInfo.displayName = cursor.getString(nameIndex);
            }
            if (TextUtils.isEmpty(contactInfo.lookupUri)) {
                contactInfo.lookupUri = ContactsContract.Contacts.getLookupUri(contactId, cursor.getString(lookupIndex)).toString();
            }
            String dataMimeType = cursor.getString(dataKindIndex);
            if (ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(dataMimeType)) {
                if (TextUtils.isEmpty(contactInfo.firstName)) {
                    contactInfo.firstName = cursor.getString(firstNameIndex);
                }
                if (TextUtils.isEmpty(contactInfo.lastName)) {
                    contactInfo.lastName = cursor.getString(lastNameIndex);
                }
            } else if ("vnd.android.cursor.item/phone_v2".equals(dataMimeType)) {
                // The phone is normalized before the length check and the set insert, so "8 912…"
                // and "+7 912…" forms of one number become a single entry.
                String phone = ContactUtils.normalizePhone(cursor.getString(phoneIndex));
                if (!ContactUtils.isInvalidPhone(phone)) {
                    contactInfo.phones.add(phone);
                }
            } else if ("vnd.android.cursor.item/email_v2".equals(dataMimeType)) {
                String email = cursor.getString(emailIndex);
                if (!ContactUtils.isInvalidEmail(email)) {
                    boolean superPrimary = cursor.getInt(superPrimaryIndex) == 1;
                    boolean primary = cursor.getInt(primaryIndex) == 1;
                    contactInfo.emails.add(email);
                    // A super-primary email wins and is never replaced. Until one appears, a
                    // primary email wins over plain ones, and until a primary appears, each plain
                    // email overwrites the one before. Rows plain a, primary b, plain c give b;
                    // rows plain a, plain c give c.
                    if (!superPrimaryEmailSet.contains(Long.valueOf(contactId))) {
                        if (superPrimary) {
                            superPrimaryEmailSet.add(Long.valueOf(contactId));
                            contactInfo.primaryEmail = email;
                        } else if (!primaryEmailSet.contains(Long.valueOf(contactId))) {
                            if (primary) {
                                primaryEmailSet.add(Long.valueOf(contactId));
                                contactInfo.primaryEmail = email;
                            } else {
                                contactInfo.primaryEmail = email;
                            }
                        }
                    }
                }
            }
        }
        // The order follows HashMap iteration, so callers get no particular ordering.
        return new ArrayList(contacts.values());
    }

    private List<ContactInfo> filterContacts(List<ContactInfo> contacts) {
        // An empty list is returned unchanged. Otherwise a new list keeps only the contacts that
        // have a phone or a primary email.
        if (!CollectionUtils.isEmpty((Collection) contacts)) {
            List<ContactInfo> filteredContacts = new ArrayList();
            for (ContactInfo contact : contacts) {
                if (!ContactUtils.hasNoContactData(contact)) {
                    filteredContacts.add(contact);
                }
            }
            contacts = filteredContacts;
        }
        return contacts;
    }
}
