/*
 * Supplies the achievements screen's data. loadLocalData reads achievements and referrals from the
 * database into a one-item list, and createRequest builds the remote bundle request. Results from
 * either path arrive through onDataLoaded or onDataUpdated and go into applyData. applyData takes
 * the promo code and share texts from the first referral entry, then pushes the achievements and
 * that code into the adapter. The empty view can only appear on the update path.
 */
package melnelin;

import android.os.Bundle;
import android.view.View;

import com.google.common.collect.Lists;
import com.torrelio.data.model.PromoCodeAchievementInfo;
import com.torrelio.data.request.Request;
import com.torrelio.ui.bonus.achievements.AchievementsActivity;

import java.util.List;

public class AchievementsDataCallback implements DataSource<AchievementsData> {

    final AchievementsActivity activity;

    private AchievementsDataCallback(AchievementsActivity activity) {
        this.activity = activity;
    }

    public AchievementsDataCallback(AchievementsActivity activity, RefreshTask task) {
        this(activity);
    }

    /**
     * Reads only element 0 of loadedData, so the list must not be empty. The promo code is stored
     * on the activity before the adapter is filled, because setData receives it back through
     * getPromoCode.
     */
    public void applyData(List<AchievementsData> loadedData, boolean displayEmpty) {
        final List<PromoCodeReferralInfo> referralInfos = loadedData.get(0).achievements;
        if(!CollectionUtils.isEmpty(referralInfos)) {
            final PromoCodeReferralInfo info = referralInfos.get(0);
            AchievementsActivity.setPromoCode(activity, info.getPromoCode());
            AchievementsActivity.setShareText(activity, info.getShareText());
            AchievementsActivity.setShareSubject(activity, info.getShareSubject());
        }

        final List<PromoCodeAchievementInfo> promoCodes = loadedData.get(0).promoCodes;
        if(!CollectionUtils.isEmpty(promoCodes)) {
            AchievementsActivity.getAdapter(activity).setData(promoCodes, AchievementsActivity.getPromoCode(activity));
            // Progress is hidden here only when achievements are present.
            AchievementsActivity.getProgressView(activity).setVisibility(View.GONE);
        }

        // Shows the empty view only when asked to and when the adapter has no rows; this method
        // never hides it again.
        if(displayEmpty && AchievementsActivity.getAdapter(activity).isEmpty()) {
            AchievementsActivity.getEmptyView(activity).setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onDataLoaded(List<AchievementsData> result) {
        applyData(result, false);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {

    }

    @Override
    public void onDataUpdated(List<AchievementsData> result) {
        // On update, progress is hidden before applyData, whether or not any achievements arrived.
        AchievementsActivity.getProgressView(activity).setVisibility(View.GONE);
        applyData(result, true);
    }

    @Override
    public Request createRequest() {
        return RequestFactory.promoCodeBundleRequest();
    }

    @Override
    public String getResultExtraKey() {
        // The same extra key the response handlers use to read the OperationResult from a response
        // bundle.
        return "com.torrelio.data.extras.operationResult";
    }

    @Override
    public List<AchievementsData> loadLocalData() {
        final AchievementsData data = new AchievementsData();
        data.promoCodes = DatabaseMapper.mapPromoCodeAchievements(DatabaseUtils2.loadPromoCodeAchievements());
        data.achievements = DatabaseMapper.mapPromoCodeReferrals(DatabaseUtils2.loadPromoCodeReferrals());
        return Lists.newArrayList(data);
    }
}
