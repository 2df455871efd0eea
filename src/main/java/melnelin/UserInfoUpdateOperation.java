package melnelin;

import android.os.Bundle;

import com.torrelio.MelneLinApplication;
import com.torrelio.data.input.IdentityInputBundle;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.model.UserInfo;
import com.torrelio.data.request.Request;

import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one profile change per request under "usr" and, on a successful reply, applies the same
 * change to the locally stored profile.
 */
public class UserInfoUpdateOperation extends MelneLinRequest {
    private UserInfo userInfo;

    @Override
    protected String buildRequestBody(Request request) throws JSONException {
        JSONObject infoJsonObject = new JSONObject();

        // The change branches are exclusive: only the first change extra found, in this order,
        // goes into "chg".
        if (request.contains("BUNDLE_EXTRA_NOTIFICATION_ENABLED")) {
            JSONObject chgJsonObject = new JSONObject();
            chgJsonObject.put("push_enabled", request.getBoolean("BUNDLE_EXTRA_NOTIFICATION_ENABLED"));
            infoJsonObject.put("chg", chgJsonObject);
        } else if (request.contains("BUNDLE_EXTRA_CARD_BALANCE")) {
            JSONObject chgJsonObject = new JSONObject();
            chgJsonObject.put("balance_enabled", request.getBoolean("BUNDLE_EXTRA_CARD_BALANCE"));
            infoJsonObject.put("chg", chgJsonObject);
        } else if (request.contains("com.torrelio.data.userInfo")) {
            JSONObject chgJsonObject = new JSONObject();
            // Kept in a field because handleResponse saves this same copy after a successful
            // reply, so both calls must run on one instance.
            userInfo = new UserInfo((UserInfo) request.get("com.torrelio.data.userInfo"));
            JsonUtils.putIfNotNull(chgJsonObject, "first", userInfo.getFirstName());
            JsonUtils.putIfNotNull(chgJsonObject, "second", userInfo.getLastName());
            JsonUtils.putIfNotNull(chgJsonObject, "middle", userInfo.getMiddleName());
            JsonUtils.putIfNotNull(chgJsonObject, "email", userInfo.getEmail());
            JsonUtils.putIfNotNull(chgJsonObject, "birthDay", userInfo.getBirthDay());
            infoJsonObject.put("chg", chgJsonObject);
        } else if (request.contains("com.torrelio.data.avatar")) {
            JSONObject chgJsonObject = new JSONObject();
            JsonUtils.putIfNotEmpty(chgJsonObject, "userAvatar", request.getString("com.torrelio.data.avatar"));
            infoJsonObject.put("chg", chgJsonObject);
        } else if (request.contains("BUNDLE_EXTRA_EMAIL")) {
            JSONObject chgJsonObject = new JSONObject();
            String email = request.getString("BUNDLE_EXTRA_EMAIL");
            // A null email still sends "chg", as an empty object.
            if (email != null) {
                chgJsonObject.put("email", email);
            }
            infoJsonObject.put("chg", chgJsonObject);
        } else if (request.contains("BUNDLE_EXTRA_PARAMS_MAP")) {
            JSONObject chgJsonObject = new JSONObject();
            JSONObject detailsJsonObject = new JSONObject();
            Bundle params = request.getBundle("BUNDLE_EXTRA_PARAMS_MAP");
            JsonUtils.putBundle(detailsJsonObject, params);
            chgJsonObject.put("details", detailsJsonObject);
            infoJsonObject.put("chg", chgJsonObject);
        }

        JSONArray fieldsJsonArray = new JSONArray();
        // Identity fields are sent in addition to any profile change above, not instead of it.
        IdentityInputBundle inputFields = ((IdentityInputBundle) request.get("com.torrelio.data.identityFields"));

        if (inputFields != null) {
            for (InputField field : inputFields.getFields()) {
                // Fields with this key are never sent.
                if ("}}}}}}{{{}}}}}{{{}}".equals(field.getKey()))
                    continue;

                JSONObject fieldJsonObject = new JSONObject();
                fieldJsonObject.put("name", field.getKey());
                fieldJsonObject.put("value", field.getValue());
                // FieldState fields also carry their group.
                if (field instanceof FieldState)
                    fieldJsonObject.put("group", ((FieldState) field).getFieldValue());
                fieldsJsonArray.put(fieldJsonObject);
            }
            // The identity flags are added only when at least one field was sent, so a bundle
            // whose fields were all skipped adds nothing.
            if (fieldsJsonArray.length() > 0) {
                infoJsonObject.put("chgIdentity", fieldsJsonArray);
                infoJsonObject.put("request_ident", true);
                infoJsonObject.put("offerta_accepted", true);
            }
        }
        JSONObject json = createBaseJson();
        json.put("usr", infoJsonObject);
        return json.toString();
    }

    @Override
    protected Bundle parseResponse(Request request, JSONObject json) throws SQLException, JSONException {
        OperationResult result = OperationResultParser.parseOperationResult(request.getRequestType(), json, "usr");
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.torrelio.data.extras.operationResult", result);
        // Local state changes only when the server accepted the change. On failure the result is
        // still returned in the bundle.
        if (result.isOk()) {
            if (request.contains("BUNDLE_EXTRA_NOTIFICATION_ENABLED")) {
                boolean pushEnabled = request.getBoolean("BUNDLE_EXTRA_NOTIFICATION_ENABLED");

                // Both the database and the in-memory copy held by the user info manager are
                // updated, so reads from either see the new flag.
                UserInfo userInfo = MelneLinApplication.getUserInfoManager().getUserInfo();
                userInfo.setPushEnabled(pushEnabled);
                DatabaseUtils2.saveUserProfile(userInfo.toProfile(), false);
                MelneLinApplication.getUserInfoManager().setUserInfo(userInfo);
            } else if (request.contains("BUNDLE_EXTRA_CARD_BALANCE")) {
                boolean cardBalanceEnabled = request.getBoolean("BUNDLE_EXTRA_CARD_BALANCE");

                UserInfo userInfo = MelneLinApplication.getUserInfoManager().getUserInfo();
                userInfo.setCardBalanceEnabled(cardBalanceEnabled);
                DatabaseUtils2.saveUserProfile(userInfo.toProfile(), false);
                MelneLinApplication.getUserInfoManager().setUserInfo(userInfo);
            } else if (request.contains("com.torrelio.data.userInfo")) {
                // Saves the copy built in buildRequestBody. This is the only branch that uses that
                // field.
                DatabaseUtils2.saveUserProfile(userInfo.toProfile(), false);
            } else if (request.contains("com.torrelio.data.avatar")) {
                String avatar = request.getString("com.torrelio.data.avatar");
                DatabaseUtils2.saveAvatar(avatar);
            } else if (request.contains("BUNDLE_EXTRA_PARAMS_MAP") && !request.contains("BUNDLE_EXTRA_EMAIL")) {
                Bundle params = request.getBundle("BUNDLE_EXTRA_PARAMS_MAP");

                UserInfo userInfo = MelneLinApplication.getUserInfoManager().getUserInfo();
                for (String key: params.keySet()) {
                    // Every value is stored as String.valueOf text, so a null value is stored as
                    // "null" and an int 5 as "5".
                    userInfo.setParam(key, String.valueOf(params.get(key)));
                }
                DatabaseUtils2.saveUserProfile(userInfo.toProfile(), false);
                MelneLinApplication.getUserInfoManager().setUserInfo(userInfo);
            } else if (request.contains("BUNDLE_EXTRA_EMAIL")) {
                DatabaseUtils2.updateEmail(request.getString("BUNDLE_EXTRA_EMAIL"));
            }
            // Identity groups are saved whenever the request carried identity fields, whichever
            // profile change was sent.
            if (request.contains("com.torrelio.data.identityFields")) {
                DatabaseUtils2.saveIdentityGroups(IdentityParser.parseChgIdentity(json));
            }
        }
        return bundle;
    }
}
