/*
 * Turns a raw server reply into an OperationResult by finding the first bracket in the body. An
 * object carries an error code and a description; an array gives a result holding only the request
 * type.
 */
package melnelin;

import com.torrelio.data.exception.DataException;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

public class OperationResultParser2 {

    public static OperationResult parseOperationResult(RequestType requestType, String body) throws DataException, JSONException {
        char c = findJsonStart(body);
        if (c == '{') {
            JSONObject jsonError = new JSONObject(body).getJSONObject("error");
            return new OperationResult(requestType, jsonError.getInt("code"), jsonError.getString("description"));
        } else if (c == '['){
            return new OperationResult(requestType);
        } else {
            throw new DataException("Invalid response from server");
        }
    }

    private static char findJsonStart(String body) {
        int i = 0;
        while (i < body.length() && body.charAt(i) != '[' && body.charAt(i) != '{') {
                i++;
        }
        // Returns the char 0 when no bracket is found, even for an empty body, which makes the
        // caller throw DataException.
        return i<body.length() ? body.charAt(i) : 0;
    }

}
