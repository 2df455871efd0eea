/*
 * Builds a UserProfile from the usr object of a server reply, taking identity and settings from
 * usr.info and balances and limits from usr itself. Missing optional keys get defaults instead of
 * failing, and JSON errors are rethrown as DataException.
 */
package melnelin;

import com.torrelio.data.dto.UserProfile;
import com.torrelio.data.dto.UserTerminalParam;
import com.torrelio.data.exception.DataException;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileParser {
    public static UserProfile parseUserProfile(JSONObject data) throws DataException {
        try {
            UserProfile userProfile = new UserProfile();

            // usr and usr.info are the only required objects; without either one the parse fails.
            JSONObject user = data.getJSONObject("usr");
            JSONObject userInfo = user.getJSONObject("info");
            // A missing userId becomes -1 and a missing vendor 0.
            userProfile.userId = userInfo.optLong("userId", -1);
            userProfile.vendor = userInfo.optLong("vendor", 0L);
            // Name and email parts become null when absent, while avatar, birthDay and
            // identification default to empty strings and agentId to 0.
            userProfile.firstName = userInfo.optString("first", null);
            userProfile.middleName = userInfo.optString("middle", null);
            userProfile.lastName = userInfo.optString("second", null);
            userProfile.email = userInfo.optString("email", null);
            userProfile.avatar = userInfo.optString("userAvatar");
            userProfile.agentId = userInfo.optLong("agentId");
            userProfile.birthDay = userInfo.optString("birthDay");
            // Push and balance display default to on, and MDM card activation to off.
            userProfile.pushEnabled = userInfo.optBoolean("push_enabled", true);
            userProfile.cardBalanceEnabled = userInfo.optBoolean("balance_enabled", true);
            userProfile.mdmCardActivated = userInfo.optBoolean("mdm_cd_activated", false);
            userProfile.identificationStatus = userInfo.optString("identification");

            userProfile.supportKey = user.optString("support_key", "");
            // Read from usr, not usr.info, through ParcelUtils.optDecimal.
            userProfile.balance = ParcelUtils.optDecimal(user, "bal");
            userProfile.credit = ParcelUtils.optDecimal(user, "credit");

            userProfile.melnelinBalanceLimit = ParcelUtils.optDecimal(user, "bal_limit");
            userProfile.monthOperationLimitIn = ParcelUtils.optDecimal(user, "tr_incoming_limit");
            userProfile.monthOperationLimitOut = ParcelUtils.optDecimal(user, "tr_outcome_limit");
            userProfile.totalMonthOperationLimitOut = ParcelUtils.optDecimal(user, "total_tr_outcome_limit");

            // terminalParams is created only when details is present; each key becomes one
            // UserTerminalParam, for example {"term":"42"} gives key term and value 42.
            JSONObject details = userInfo.optJSONObject("details");
            if (details != null) {
                userProfile.terminalParams = new ArrayList<>();

                Iterator<String> keys = details.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // getString turns number and boolean values into text as well.
                    String value = details.getString(key);
                    UserTerminalParam param = new UserTerminalParam();
                    param.key = key;
                    param.value = value;
                    userProfile.terminalParams.add(param);
                }

            }
            return userProfile;
        } catch (JSONException e) {
            throw new DataException("Got JSONException: " + e.getMessage(), e);
        }
    }
}
