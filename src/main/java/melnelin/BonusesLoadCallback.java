/*
 * Bonus and discount data source for BonusesAndDiscountsActivity. loadLocalData assembles one
 * BonusesData from the database, onDataLoaded applies that cached copy and onDataUpdated applies
 * server data. Applying stores the bundle on the activity, notifies its observers and may reveal
 * content. createRequest asks for all bonuses at the last known location, passing the activity's
 * bonus and discount switches.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.MelneLinApplication;
import com.torrelio.data.dto.BonusMerchant;
import com.torrelio.data.dto.MdmBonusPlus;
import com.torrelio.data.request.Request;
import com.torrelio.ui.mdm.bonus.BonusesAndDiscountsActivity;

import java.util.Collections;
import java.util.List;

/**
 * Data source for bonus and discount data
 *
 */
public class BonusesLoadCallback implements DataSource<BonusesData> {
    final BonusesAndDiscountsActivity activity;

    private BonusesLoadCallback(BonusesAndDiscountsActivity activity) {
        this.activity = activity;
    }

    public BonusesLoadCallback(BonusesAndDiscountsActivity activity, BonusesAccessMarker marker) {
        this(activity);
    }

    @Override
    public void onDataLoaded(List<BonusesData> data) {
        // Expects at least one element, as the singleton list from loadLocalData provides; an
        // empty list makes get(0) throw.
        applyBonuses(data.get(0), false);
    }

    public void applyBonuses(BonusesData bonuses, boolean isFromServer) {
        BonusesAndDiscountsActivity.setBonusesBundleOf(activity, bonuses);
        BonusesAndDiscountsActivity.notifyObserversOf(activity);
        // Equivalent to isFromServer || bonuses.isAvailable(): server data always shows content,
        // while cached data shows it only when available.
        if (!isFromServer && bonuses.isAvailable() || isFromServer) {
            BonusesAndDiscountsActivity.showContentOf(activity);
        }
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // Not used
    }

    @Override
    public void onDataUpdated(List<BonusesData> data) {
        BonusesData bonuses = data.get(0);
        // Marks the activity as having received server data before the bundle is applied.
        BonusesAndDiscountsActivity.setDataLoadedOf(activity, true);
        applyBonuses(bonuses, true);
    }

    @Override
    public Request createRequest() {
        return RequestFactory.mdmAllBonusesRequest(MelneLinApplication.getLocationSender().findLastKnownLocation(),
                BonusesAndDiscountsActivity.isBonusesEnabled(activity), BonusesAndDiscountsActivity.isDiscountsEnabled(activity));
    }

    @Override
    public String getResultExtraKey() {
        return "com.torrelio.data.extras.operationResult";
    }

    @Override
    public List<BonusesData> loadLocalData() {
        // The copy keeps only the two requirement flags from the activity's current bundle; the
        // three lists are then filled from the database, with merchants mapped from stored
        // BonusMerchant rows.
        BonusesData data = BonusesAndDiscountsActivity.bonusesBundleOf(activity).copy();
        data.discounts = DatabaseUtils2.loadActualMasterCardDiscounts();
        data.plusList = DatabaseUtils2.loadAll(MdmBonusPlus.class);
        data.merchants = DatabaseMapper.mapBonusMerchants(DatabaseUtils2.loadAll(BonusMerchant.class));
        return Collections.singletonList(data);
    }
}
