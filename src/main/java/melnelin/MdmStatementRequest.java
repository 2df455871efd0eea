/*
 * Fetches card statement operations for a PAN under "mdm_cd" in one of two modes: a date range
 * from START_DATE to END_DATE, or a page given by OFFSET and LIMIT. On success the parsed
 * statements are saved for that PAN, and the result reports how many arrived in this response.
 * Whether stored statements are cleared first depends on the mode: a page clears only at offset 0,
 * while a date request clears only when it is the first to take a shared flag that ReportsActivity
 * holds. The request reports that it needs no session.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.data.dto.MdmStatement;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.model.UserOperationReportResult;
import com.torrelio.data.request.Request;
import com.torrelio.ui.reports.v_2_1.ReportsActivity;

import java.sql.SQLException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Запрос на получение операций со счета.
 * Необходимы разные типы запросов в зависимости от того, какие операции требуется загрузить.
 * */
public class MdmStatementRequest extends MelneLinRequest {

    @Override
    protected String buildRequestBody(Request request) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("pan4", request.getString("PAN"));
        json.put("isGetStatement", "true");

        if (request.contains("OFFSET")) {
            // модифицированное состояние. Позволяет дозагрузку списка.
            json.put("offset", request.getLong("OFFSET"));
            json.put("limit", request.getLong("LIMIT"));
        } else {
            // добавляем даты только если это не модифицированный запрос
            json.put("sdt", DateTimeUtils.formatServerDate(request.getLong("START_DATE")));
            json.put("edt", DateTimeUtils.formatServerDate(request.getLong("END_DATE")));
        }

        // UPDATE_FROM_MDM is passed through as whatever object the request holds, while "improve"
        // is always the string "true".
        json.put("update", request.get("UPDATE_FROM_MDM"));
        json.put("improve", "true");

        JSONObject requestBody = createBaseJson();
        requestBody.put("mdm_cd", json);

        return requestBody.toString();
    }

    @Override
    protected Bundle parseResponse(Request request, JSONObject response) throws SQLException,
                                                                                 JSONException {
        OperationResult result = OperationResultParser.parseOperationResult(request.getType(), response, "mdm_cd");
        UserOperationReportResult statementResult = new UserOperationReportResult(result);

        if (statementResult.isOk()) {
            String pan4 = request.getString("PAN");
            List<MdmStatement> statements = MdmParser.parseStatements(pan4, response);

            boolean clearTable;
            if (request.contains("OFFSET")) {
                // Only the first page clears; a request at offset 20 appends to the pages already
                // stored.
                clearTable = request.getLong("OFFSET") == 0;
            } else {
                // compareAndSet lets exactly one date request clear after the flag was set to true
                // and resets the flag atomically, so later or concurrent requests append.
                clearTable = ReportsActivity.NEED_CLEAR_REPORTS_TABLE.compareAndSet(true, false);
            }

            DatabaseUtils2.saveMdmStatements(statements, pan4, clearTable);

            // The count is the size of this response's list, not of all stored statements: a page
            // of 20 reports 20.
            statementResult.setTotalCount(statements.size());
        }

        Bundle bundle = new Bundle();
        bundle.putParcelable("com.torrelio.data.extras.operationResult", statementResult);

        return bundle;
    }

    @Override
    protected boolean requiresNoSession() {
        return true;
    }

}
