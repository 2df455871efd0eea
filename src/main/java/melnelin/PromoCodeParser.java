/*
 * Maps the promo-code parts of a server JSON reply onto data objects. parseAchievements first
 * indexes the group rows by name, then builds each achievement and copies its group's description
 * and amount from that index, so groups must be read before achievements. parseReferral reads the
 * referral coupon on its own. Both wrap any JSONException in DataException, so one bad required
 * field fails the whole call.
 */
package melnelin;

import android.util.Pair;

import com.torrelio.data.dto.PromoCodeAchievement;
import com.torrelio.data.dto.PromoCodeReferral;
import com.torrelio.data.exception.DataException;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromoCodeParser {

    public static List<PromoCodeAchievement> parseAchievements(JSONObject json) throws DataException {
        try {
            JSONObject jsonAchievements = json.getJSONObject("achievements");
            // Maps a group name to its (description, amount); a later row with the same name
            // replaces an earlier one.
            Map<String, Pair<String, String>> groups = new HashMap<String, Pair<String, String>>();
            {
                JSONArray groupsArray = jsonAchievements.optJSONArray("groups");
                if (groupsArray != null) {
                    // A missing groups array leaves the map empty, so every achievement falls back
                    // to the empty description and "0" amount below.
                    for (int i = 0; i < groupsArray.length(); i++) {
                        JSONObject jsonAmountsRow = groupsArray.getJSONObject(i);

                        String groupName = jsonAmountsRow.optString("name", "");
                        String groupAmount = jsonAmountsRow.optString("amount", "0");
                        String descr = jsonAmountsRow.optString("descr", "");
                        groups.put(groupName, Pair.create(descr, groupAmount));
                    }
                }
            }

            List<PromoCodeAchievement> achievements = new ArrayList<PromoCodeAchievement>();
            {
                JSONArray achievementsArray = jsonAchievements.optJSONArray("achievements");
                if (achievementsArray != null) {
                    for (int i = 0; i < achievementsArray.length(); i++) {
                        JSONObject achievementJson = achievementsArray.getJSONObject(i);

                        PromoCodeAchievement achievement = new PromoCodeAchievement();
                        // The get* fields are required: if one is missing in any entry, the call
                        // throws and the whole list is lost rather than just that entry.
                        achievement.achievementId = achievementJson.getLong("id");
                        achievement.title = achievementJson.getString("name");
                        achievement.isFinished = achievementJson.getBoolean("isFinished");
                        achievement.isActivated = achievementJson.getBoolean("isActivated");
                        achievement.amount = achievementJson.getString("amount");
                        achievement.target = achievementJson.getInt("target");
                        achievement.progress = achievementJson.getInt("currentProgress");
                        achievement.type = achievementJson.getString("type");
                        achievement.group = achievementJson.getString("group");
                        achievement.descr = achievementJson.optString("description");
                        achievement.date = achievementJson.optString("date");
                        try {
                            // If the date text does not parse, the timestamp becomes 0 instead of
                            // failing the achievement.
                            achievement.dateTimestamp = DateTimeUtils.parseDotDate(achievement.date);
                        } catch (ParseException e) {
                            achievement.dateTimestamp = 0;
                        }
                        achievement.icon = achievementJson.optString("image");
                        achievement.order = achievementJson.optInt("order");
                        achievement.total = achievementJson.optString("totalAmount", "0");
                        achievement.resendId = achievementJson.optLong("resendId");
                        achievement.activatedIds = achievementJson.optString("progressIds", "");
                        achievement.amountDescr = achievementJson.optString("amountDescription", "");
                        achievement.postText = achievementJson.optString("postText", "");
                        JSONObject jsonAction = achievementJson.optJSONObject("activity");
                        // An absent or empty activity object leaves uri unset, so no link is built
                        // from an empty object.
                        if (jsonAction != null && jsonAction.length() > 0) {
                            achievement.uri = DeepLinkBuilder.fromJson(jsonAction).toString();
                        }
                        // Example: an achievement in a group whose row was read gets that row's
                        // descr and amount; an unknown group gets "" and "0", the same defaults
                        // used when reading group rows.
                        Pair<String, String> group = groups.get(achievement.group);
                        if (group != null) {
                            achievement.groupDescr = group.first;
                            achievement.groupAmount = group.second;
                        } else {
                            achievement.groupDescr = "";
                            achievement.groupAmount = "0";
                        }
                        achievements.add(achievement);
                    }
                }
            }
            return achievements;
        } catch (JSONException e) {
            throw new DataException("Got JSONException: " + e.getMessage(), e);
        }
    }

    public static PromoCodeReferral parseReferral(JSONObject json) throws DataException {
        try {
            // optJSONObject gives null when the key is absent or not an object, which marks the
            // referral disabled and leaves its text fields at their defaults.
            JSONObject jsonReferralCoupon = json.optJSONObject("referral_coupon");
            PromoCodeReferral referral = new PromoCodeReferral();
            if (jsonReferralCoupon == null) {
                referral.disabled = true;
            } else {
                referral.coupon = jsonReferralCoupon.getString("coupon");
                referral.invitation = jsonReferralCoupon.getString("invitation");
                referral.invitationSubject = jsonReferralCoupon.optString("invitation_subject");
                // When the coupon object is present, coupon, invitation and this flag are
                // required; only the subject is optional.
                referral.disabled = jsonReferralCoupon.getBoolean("referral_system_disabled");
            }
            return referral;
        } catch (JSONException e) {
            throw new DataException("Got JSONException: " + e.getMessage(), e);
        }
    }

}
