/*
 * Carries one load result: promoCodes holds achievement entries and achievements holds referral
 * entries.
 */
package melnelin;

import com.torrelio.data.model.PromoCodeAchievementInfo;

import java.util.List;

public class AchievementsData {

    public List<PromoCodeAchievementInfo> promoCodes;

    public List<PromoCodeReferralInfo> achievements;

    AchievementsData() {
    }

}
