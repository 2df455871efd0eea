package melnelin;

import android.os.Bundle;

import com.torrelio.MelneLinApplication;
import com.torrelio.data.dto.UserOperationReport;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.model.UserOperationReportResult;
import com.torrelio.data.request.Request;

import java.sql.SQLException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserOperationReportOperation extends MelneLinRequest {
    @Override
    protected String buildRequestBody(Request request) throws JSONException {
        JSONObject detailsJsonObject = new JSONObject();
        // The selectors are exclusive and tried in this order: one payment, one account, a date
        // range, and otherwise a page by offset and limit, of one card or one service group.
        if (request.contains("paymentId")) {
            detailsJsonObject.put("payment_id", request.getLong("paymentId"));
        } else if (request.contains("accountId")) {
            detailsJsonObject.put("account_id", request.getLong("accountId"));
        } else if (request.contains("startMillis") || request.contains("endMillis")) {
            // Either end alone selects this branch, but both ends are still read and formatted.
            long startMillis = request.getLong("startMillis");
            long endMillis = request.getLong("endMillis");
            detailsJsonObject.put("sdt", DateTimeUtils.formatServerDate(startMillis));
            detailsJsonObject.put("edt", DateTimeUtils.formatServerDate(endMillis));

            // userId is sent only with a date range, but handleResponse always passes it to the
            // parser.
            if (request.contains("userId")) {
                detailsJsonObject.put("msisdn", request.getString("userId"));
            }
        } else {
            long offset = request.getLong("offset");
            long count = request.getLong("count");
            detailsJsonObject.put("offset", offset);
            detailsJsonObject.put("limit", count);

            if (request.contains("creditCard")) {
                detailsJsonObject.put("cardId", request.getLong("creditCard"));
            }
            if (request.contains("groupId")) {
                detailsJsonObject.put("group_id", request.getLong("groupId"));
            }
        }

        JSONObject json = createBaseJson();
        json.put("stat", detailsJsonObject);
        return json.toString();
    }

    @Override
    protected Bundle parseResponse(Request request, JSONObject json) throws SQLException, JSONException {
        final OperationResult result = OperationResultParser.parseOperationResult(
                request.getRequestType(), json, "stat");

        // The plain result is wrapped so that a total and items can be attached to it.
        UserOperationReportResult userOperationReportResult = new UserOperationReportResult(result);

        Bundle bundle = new Bundle();
        bundle.putParcelable("com.torrelio.data.extras.operationResult", userOperationReportResult);

        if (userOperationReportResult.isOk()) {
            int itemsCount = 0;
            if (MelneLinApplication.isFullAccount()) {
                List<UserOperationReport> userOperationReports = ReportParser.parseUserOperationReports(json, "stat", request.getString("userId"));

                itemsCount = userOperationReports.size();

                DatabaseUtils2.saveUserOperationReports(userOperationReports);

                // Items are attached to the result only when exactly one report came back.
                // Otherwise callers read the saved reports from the database.
                if (itemsCount == 1) {
                    userOperationReportResult.setItems(DatabaseMapper.mapUserOperationReports(userOperationReports));
                }
            }
            // For an account that is not full, the total stays 0 even on success, and nothing is
            // saved.
            userOperationReportResult.setTotalCount(itemsCount);
        }

        return bundle;
    }
}
