/*
 * Reads socialaccount.account into a SocialAccount, parsing each invoice with InvoiceJsonParser
 * and wrapping any JSONException in DataException.
 */
package melnelin;

import com.torrelio.data.dto.Invoice;
import com.torrelio.data.dto.SocialAccount;
import com.torrelio.data.exception.DataException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocialAccountParser {

    public static final SocialAccount parseSocialAccount(JSONObject json) throws DataException {
        try {
            JSONObject account = json.getJSONObject("socialaccount").getJSONObject("account");

            SocialAccount socialAccount = new SocialAccount();
            socialAccount.name = account.optString("name");
            socialAccount.description = account.optString("description");
            // Missing optional fields get fixed defaults: accountId -1, avatar and owner empty
            // text, and enabled true below.
            socialAccount.accountId = account.optLong("accountId", -1);
            socialAccount.avatar = account.optString("avatar", "");
            socialAccount.ownersPhone = account.optString("owner", "");
            JSONArray invoicesArray = account.optJSONArray("invoices");
            ArrayList<Invoice> invoices;
            // A missing or empty invoices array still yields an empty list, never null, so callers
            // can iterate without checking.
            if (invoicesArray == null || invoicesArray.length() == 0) {
                invoices = new ArrayList<Invoice>(0);
            } else {
                invoices = new ArrayList<Invoice>(invoicesArray.length());
                for (int i = 0, total = invoicesArray.length(); i < total; i++) {
                    // A JSONException while reading any invoice fails the whole account, not just
                    // that invoice.
                    invoices.add(InvoiceJsonParser.parseInvoice(invoicesArray.getJSONObject(i)));
                }
            }

            socialAccount.invoices = invoices;
            socialAccount.enabled = account.optBoolean("enabled", true);

            return socialAccount;
        } catch (JSONException e) {
            throw new DataException("Got JSONException: " + e.getMessage(), e);
        }
    }
}
