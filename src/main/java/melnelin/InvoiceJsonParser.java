/*
 * Reads the invoices listed under "socialaccount" into Invoice objects: parseInvoices walks the
 * array and hands each element to parseInvoice.
 */
package melnelin;

import com.torrelio.data.dto.Invoice;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceJsonParser {

    public static final ArrayList<Invoice> parseInvoices(JSONObject data) throws JSONException {
        JSONObject socialAccountObj = data.optJSONObject("socialaccount");
        // A missing "socialaccount" object or an empty invoice array gives a fresh, modifiable
        // empty list rather than an error.
        if (socialAccountObj == null) {
            return new ArrayList<Invoice>(0);
        }

        JSONArray invoicesJson = socialAccountObj.optJSONArray("invoices");
        if (CollectionUtils.isEmpty(invoicesJson)) {
            return new ArrayList<Invoice>(0);
        }

        final ArrayList<Invoice> invoices = new ArrayList<Invoice>(invoicesJson.length());
        for (int i = 0, length = invoicesJson.length(); i < length; ++i) {
            final JSONObject invoiceObj = invoicesJson.getJSONObject(i);
            invoices.add(parseInvoice(invoiceObj));
        }

        return invoices;
    }

    public static Invoice parseInvoice(JSONObject jsonObject) {
        final Invoice invoice = new Invoice();

        // Only optional reads are used here, so a malformed element never throws. A value of -1
        // marks a missing id, creation date or account.
        invoice.id = jsonObject.optLong("invoice_id", -1);
        invoice.phone = jsonObject.optString("phone");

        String creationDate = jsonObject.optString("creationDate", null);
        // The creation date is converted to milliseconds by DateTimeUtils.toMillisFromServerDate
        // only when the key is present.
        if (creationDate != null) {
            invoice.creationDate = DateTimeUtils.toMillisFromServerDate(creationDate);
        } else {
            invoice.creationDate = -1;
        }

        invoice.amount = jsonObject.optString("amount");
        // The payload key is spelled "incomming" and defaults to false.
        invoice.isIncoming = jsonObject.optBoolean("incomming", false);
        invoice.accountId = jsonObject.optLong("account", -1);
        invoice.status = jsonObject.optString("status", "");
        invoice.description = jsonObject.optString("desc", "");

        return invoice;
    }
}
