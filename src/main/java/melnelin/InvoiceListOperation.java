package melnelin;

import android.os.Bundle;

import com.torrelio.MelneLinApplication;
import com.torrelio.data.dto.Invoice;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;

import java.sql.SQLException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the user's invoice list from the "socialaccount" section.
 */
public class InvoiceListOperation extends MelneLinRequest {
    @Override
    protected String buildRequestBody(Request request) throws JSONException {
        JSONObject invoiceListJsonObject = new JSONObject();
        invoiceListJsonObject.put("getInvoiceList", true);

        JSONObject json = createBaseJson();
        json.put("socialaccount", invoiceListJsonObject);
        return json.toString();
    }

    @Override
    protected Bundle parseResponse(Request request, JSONObject json) throws SQLException, JSONException {
        OperationResult result = OperationResultParser.parseOperationResult(request.getRequestType(), json, "socialaccount");

        Bundle bundle = new Bundle();
        bundle.putParcelable("com.torrelio.data.extras.operationResult", result);
        if (result.isOk()) {
            ArrayList<Invoice> invoices = InvoiceJsonParser.parseInvoices(json);

            // Everything returned here is marked as the user's own invoice before saving.
            if (!CollectionUtils.isEmpty(invoices)) {
                for (Invoice invoice : invoices) {
                    invoice.isUserInvoice = true;
                }
            }

            // Invoices are stored only for a full account. Otherwise the parsed list is discarded
            // and the caller gets only the result.
            if (MelneLinApplication.isFullAccount()) {
                DatabaseUtils2.saveInvoices(invoices);
            }
        }
        return bundle;
    }
}
