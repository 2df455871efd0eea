package melnelin;

import android.content.Context;
import android.os.Bundle;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.exception.DataException;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;

import java.sql.SQLException;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoLoadOperation extends MelneLinRequest {
    /**
     * Returns the largest supported size not above maxSize: 150 gives 128. Anything below 64, for
     * example 40, falls back to 64, the smallest. This relies on avatarSizes being sorted in
     * descending order.
     */
    private int pickAvatarSize(int maxSize) {
        for(int size: avatarSizes) {
            if (maxSize >= size) {
                return size;
            };
        }
        return avatarSizes[avatarSizes.length-1];
    }

    /**
     * Must stay in descending order for pickAvatarSize.
     */
    private final static int[] avatarSizes = {170,156,128,85,64};

    @Override
    protected String buildRequestBody(Request request) throws JSONException {
        JSONObject usrJsonObject = new JSONObject();
        // Each extra adds its own part, so one request can load info, identity and avatar
        // together.
        if (request.contains("EXTRA_LOAD_INFO")) {
            usrJsonObject.put("info", true);
            usrJsonObject.put("get_bal", true);
        }
        if (request.contains("EXTRA_LOAD_IDENTITY")) {
            // Unlike the other extras, this one sends its boolean value, so false is sent
            // explicitly.
            usrJsonObject.put("identity", request.getBoolean("EXTRA_LOAD_IDENTITY"));
        }
        if (request.contains("EXTRA_LOAD_AVATAR")) {
            Context context = MelneLinApplication.getContext();
            int avatarSize = context.getResources().getDimensionPixelSize(R.dimen.avatar_processing_size);
            usrJsonObject.put("sizeAvatar", pickAvatarSize(avatarSize));
        }
        JSONObject json = createBaseJson();
        json.put("usr", usrJsonObject);
        return json.toString();
    }

    @Override
    protected Bundle parseResponse(Request request, JSONObject json) throws DataException, SQLException, JSONException {
        OperationResult result = OperationResultParser.parseOperationResult(request.getRequestType(), json, "usr");

        Bundle bundle = new Bundle();
        bundle.putParcelable("com.torrelio.data.extras.operationResult", result);

        if (result.isOk()) {
            if (request.contains("EXTRA_LOAD_INFO")) {
                // The second argument is true only when this request also asked for the avatar.
                DatabaseUtils2.saveUserProfile(UserProfileParser.parseUserProfile(json), request.contains("EXTRA_LOAD_AVATAR"));
            }
            if (request.contains("EXTRA_LOAD_IDENTITY")) {
                DatabaseUtils2.saveIdentityGroups(IdentityParser.parseIdentity(json));
            }
        }

        return bundle;
    }
}
