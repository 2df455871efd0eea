/*
 * Map of one bonus merchant's points, built on CashPointMapBaseActivity. It answers that base's
 * hooks: a layout id from isLoginGateActive, a pin icon, a track selector overlay, two fixed false
 * flags, and a geo request filtered by the merchant id for each center and radius. The merchant
 * comes from the BUNDLE_INFO extra, and onCreate resolves the pin icon before calling super. The
 * instruction menu item replaces this screen with BonusInstructionActivity.
 */
package com.torrelio.ui.mdm.bonus;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.bundleddata.images.PresetIconManager;
import com.torrelio.data.model.MdmBonusMerchantInfo;
import com.torrelio.data.request.Request;
import com.torrelio.ui.common.MelneLinActivity;
import com.torrelio.ui.refill.map.CashPointMapBaseActivity;

import melnelin.DiscountActionClickListener;
import melnelin.BonusMapTitleProvider;
import melnelin.ErrorReporter;
import melnelin.RequestFactory;

public class BonusMapActivity extends CashPointMapBaseActivity implements MenuItem.OnMenuItemClickListener {

    private int mapPinIcon;
    private MdmBonusMerchantInfo merchantInfo;

    public static MdmBonusMerchantInfo getMerchantInfo(BonusMapActivity activity) {
        return activity.merchantInfo;
    }

    /**
     * Uses the same BUNDLE_INFO key that onCreate reads.
     */
    public static void startActivity(MelneLinActivity activity, MdmBonusMerchantInfo info) {
        Intent starter = new Intent(activity, BonusMapActivity.class);
        starter.putExtra("BUNDLE_INFO", info);
        activity.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // mapPinIcon is assigned before super.onCreate, so it is already set if the base setup
        // asks for it through getPinIconResId.
        merchantInfo = getIntent().getParcelableExtra("BUNDLE_INFO");
        // super.onCreate is called on both branches; in this branch mapPinIcon keeps its default
        // 0.
        if (merchantInfo == null) {
            if (!MelneLinApplication.isDevBuild()) {
                ErrorReporter.reportException(new Exception("mInfo == null in BonusMapActivity"));
            }
            // Missing merchant: closes at once.
            super.onCreate(savedInstanceState);
            finish();
        } else {
            // The MAP_PIN preset icon is used when PresetIconManager finds one, otherwise
            // pin_mdm_merch_default.
            mapPinIcon = PresetIconManager.getPresetIconOrDefault(new BonusMapTitleProvider(this),
                    PresetIconManager.PresetIconType.MAP_PIN, R.drawable.pin_mdm_merch_default);
            super.onCreate(savedInstanceState);
            setActionBarTitle(merchantInfo.getName());
            TextView action = (TextView) findViewById(R.id.action);
            // Same button rule as the instruction screen: the button is hidden without a site,
            // otherwise labelled with the instruction string plus optional button text, with the
            // site as the tag.
            if (TextUtils.isEmpty(merchantInfo.getSite())) {
                action.setVisibility(View.GONE);
            } else {
                StringBuilder text = new StringBuilder(getString(R.string.mdm_instruction_button));
                if (!TextUtils.isEmpty(merchantInfo.getButton())) {
                    text.append(" ").append(merchantInfo.getButton());
                }
                action.setText(text);
                action.setTag(merchantInfo.getSite());
                action.setOnClickListener(new DiscountActionClickListener(this));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The instruction item appears only when the merchant has a non-empty instruction, which
        // the instruction screen uses as its dictionary key.
        if (!TextUtils.isEmpty(merchantInfo.getInstruction())) {
            MenuItem item = menu.add(Menu.NONE, R.id.mdm_bonus_menu_instruction, Menu.NONE, R.string.mdm_bonus_menu_instruction_hint);
            item.setIcon(R.drawable.menu_item_inform);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            item.setOnMenuItemClickListener(this);
        }
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menu) {
        boolean success = true;
        switch (menu.getItemId()) {
            case R.id.mdm_bonus_menu_instruction: {
                // Finishing here makes the instruction screen replace the map rather than stack on
                // it.
                BonusInstructionActivity.startActivity(this, merchantInfo);
                finish();
                break;
            }
            default:
                success = false;
        }
        return success;
    }

    @Override
    public Request buildPointsRequest(LatLng center, double radius) {
        // Called with the map center and a radius, it passes latitude and longitude separately
        // along with the merchant id, so only that merchant's points are requested.
        return RequestFactory.geoCashPointBonusRequest(center.latitude, center.longitude, radius,
                merchantInfo.getId());
    }

    @Override
    public int getPinIconResId() {
        // Returns the id resolved in onCreate before the base setup ran.
        return mapPinIcon;
    }

    @Override
    public int isLoginGateActive() {
        // Answers with the bonus map layout resource id.
        return R.layout.activity_mdm_bonus_map;
    }

    @Override
    public View getTrackSelectorOverlay() {
        // The overlay is looked up in that layout each time this is called.
        return findViewById(R.id.track_selector_overlay);
    }

    @Override
    public boolean isActionBarShowing() {
        return false;
    }

    @Override
    public boolean dismissProgressOverlay() {
        return false;
    }
}
