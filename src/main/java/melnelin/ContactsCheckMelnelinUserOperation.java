package melnelin;

import android.os.Bundle;

import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;

import java.sql.SQLException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Which phone contacts use the app, for the contact screens. The phone book goes up and the
 * contacts are stored with their flags as in UploadUserContacts; the result also carries the
 * numbers the server found, as a CheckMelnelinUserResult.
 */
public class ContactsCheckMelnelinUserOperation extends UploadUserContactsOperation {

    @Override
    protected Bundle parseResponse(final Request request, final JSONObject json) throws SQLException, JSONException {
        final Bundle bundle = super.parseResponse(request, json);
        final OperationResult uploadResult = bundle.getParcelable("com.torrelio.data.extras.operationResult");

        final CheckMelnelinUserResult result = new CheckMelnelinUserResult(uploadResult);
        // The found numbers are listed only when the upload was accepted.
        if (uploadResult.isOk()) {
            result.setPhones(PhoneNumberParser.parsePhoneNumbers(json));
        }

        bundle.putParcelable("com.torrelio.data.extras.operationResult", result);
        return bundle;
    }
}
