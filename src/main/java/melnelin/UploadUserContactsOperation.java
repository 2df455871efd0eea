package melnelin;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.google.common.io.ByteStreams;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.dto.UserContact;
import com.torrelio.data.exception.DataException;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads the device contacts as gzip-compressed, Base64-encoded JSON. On success it stores every
 * contact phone and flags the numbers the server reported.
 */
public class UploadUserContactsOperation extends MelneLinRequest {
    private static final String TAG = UploadUserContactsOperation.class.getSimpleName();

    /**
     * Filled by buildRequestBody and matched against the reply in handleResponse, so both must run
     * on the same instance. Each build appends to it, so building twice lists every contact twice.
     */
    final List<ContactInfo> contacts = new ArrayList<>();

    /**
     * These count contacts, not entries: totalPhones is the number of contacts with at least one
     * phone. They are read only by the verbose log.
     */
    private int totalPhones = 0;
    private int totalEmails = 0;
    private int totalUsers = 0;

    @Override
    protected String buildRequestBody(Request request) throws DataException, JSONException {
        ContactSource contactSource = new ContactsProvider(MelneLinApplication.getContext());
        contacts.addAll(contactSource.getContacts());

        JSONArray jsonContacts = new JSONArray();
        for (ContactInfo contactInfo : contacts) {
            JSONObject contactJson = buildContactJson(contactInfo);
            jsonContacts.put(contactJson);
        }

        if (MelneLinLog.isVerboseEnabled(TAG)) {
            MelneLinLog.logVerbose(TAG, "In UploadUserContactsOperation.buildRequestBody(...): totalUsers = "
                    + totalUsers + ", totalPhones = " + totalPhones + ", totalEmails = " + totalEmails);
        }

        JSONObject jPbgz = new JSONObject();
        jPbgz.put("pbgz", compressPayload(jsonContacts));

        JSONObject json = createBaseJson();
        json.put("setup", jPbgz);
        return json.toString();
    }

    private JSONObject buildContactJson(ContactInfo contactInfo) throws JSONException {
        JSONObject user = new JSONObject();

        // A name that is empty in the contact is taken from displayName instead.
        String displayName = getContactName(contactInfo, true);
        String lastName = getContactName(contactInfo, false);

        user.put("firstName", displayName);
        user.put("lastName", lastName);

        if (!CollectionUtils.isEmpty(contactInfo.phones)) {
            JSONArray phones = new JSONArray();
            for (String phone : contactInfo.phones) {
                JSONObject jsonPhone = new JSONObject();
                jsonPhone.put("value", phone);
                phones.put(jsonPhone);
            }

            user.put("phones", phones);
            // Counted once per contact, however many phones it has.
            totalPhones++;
        }
        if (!CollectionUtils.isEmpty(contactInfo.emails)) {
            JSONArray emails = new JSONArray();
            for (String email : contactInfo.emails) {
                JSONObject jsonEmail = new JSONObject();
                jsonEmail.put("value", email);
                emails.put(jsonEmail);
            }

            user.put("emails", emails);
            totalEmails++;
        }

        totalUsers++;
        return user;
    }

    private static String getContactName(ContactInfo contactInfo, boolean getFirst) {
        String contactName = getFirst ? contactInfo.firstName : contactInfo.lastName;
        if (TextUtils.isEmpty(contactName)) {
            if (TextUtils.isEmpty(contactInfo.displayName)) {
                contactName = "";
            } else {
                // Example: displayName "Jane Doe" gives first "Jane" and last " Doe", with the
                // leading space kept because the substring starts at the space. A displayName with
                // no space is used whole for both first and last name.
                int index = contactInfo.displayName.indexOf(" ");
                if (index < 0) {
                    contactName = contactInfo.displayName;
                } else {
                    if (getFirst) {
                        contactName = contactInfo.displayName.substring(0, index);
                    } else {
                        contactName = contactInfo.displayName.substring(index);
                    }
                }
            }
        }
        return contactName;
    }

    @Override
    protected Bundle parseResponse(final Request request, final JSONObject json) throws SQLException, JSONException {
        final Bundle bundle = new Bundle();
        final OperationResult result = OperationResultParser
                .parseOperationResultWithKey(request.getRequestType(), json, "setup", "pb_res");

        // Contacts are matched and stored only when the upload was accepted.
        if (result.isOk()) {
            final List<String> melneLinPhoneNumbers = PhoneNumberParser.parsePhoneNumbers(json);
            final List<UserContact> matchedContacts = matchContacts(contacts, melneLinPhoneNumbers);
            ContactUtils2.clearCache();
            DatabaseUtils2.saveUserContacts(matchedContacts);
        }

        bundle.putParcelable("com.torrelio.data.extras.operationResult", result);
        return bundle;
    }

    @Override
    protected boolean requiresLogin() {
        return true;
    }

    /**
     * The payload is {"pb": [contacts]} as UTF-8 bytes, gzip-compressed, then Base64 with DEFAULT
     * flags, which inserts line breaks.
     */
    private String compressPayload(final JSONArray result) throws DataException, JSONException {
        try {
            JSONObject json = new JSONObject();
            json.put("pb", result);
            String input = json.toString();

            ByteArrayInputStream stream = new ByteArrayInputStream(input.getBytes("UTF-8"));
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            GZIPOutputStream out = new GZIPOutputStream(outStream);
            ByteStreams.copy(stream, out);
            // Closing the gzip stream writes its trailer, so the bytes must be read only after
            // this.
            out.close();
            stream.close();
            byte[] compressed = outStream.toByteArray();

            return Base64.encodeToString(compressed, Base64.DEFAULT);
        } catch (IOException e) {
            throw new DataException("IO", e);
        }
    }

    /**
     * Each phone becomes its own UserContact. If any phone of a contact is among the server's
     * numbers, all of that contact's phones are flagged. Contacts without phones are dropped.
     */
    private List<UserContact> matchContacts(final List<ContactInfo> allContacts, final List<String> melneLinPhoneNumbers) {
        final List<UserContact> contacts = new ArrayList<>();
        for (ContactInfo contactInfo : allContacts) {
            if (CollectionUtils.containsAny(contactInfo.phones, melneLinPhoneNumbers)) {
                for (String phone : contactInfo.phones) {
                    UserContact userContact = toUserContact(contactInfo);
                    userContact.phoneNumber = phone;
                    userContact.hasMelneLinAccount = true;
                    contacts.add(userContact);
                }
            } else if (!CollectionUtils.isEmpty(contactInfo.phones)) {
                for (String phone : contactInfo.phones) {
                    UserContact userContact = toUserContact(contactInfo);
                    userContact.phoneNumber = phone;
                    contacts.add(userContact);
                }
            }
        }
        return contacts;
    }

    private UserContact toUserContact(ContactInfo contactInfo) {
        UserContact userContact = new UserContact();
        userContact.contactLookupUri = contactInfo.lookupUri;
        userContact.displayName = contactInfo.displayName;
        return userContact;
    }
}
