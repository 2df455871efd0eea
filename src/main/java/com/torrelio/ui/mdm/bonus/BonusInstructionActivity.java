/*
 * Shows one bonus merchant's instructions, read as an MdmBonusMerchantInfo parcel from the
 * BUNDLE_INFO extra, with the merchant name as title, an optional site button and an optional map
 * menu item. The description text comes through the LocalizedInfoActivity hooks: getDictionaryKeys
 * supplies the merchant's instruction as the only key, getDefaultTexts supplies an empty fallback,
 * prepareLocalizedViews hides the progress view and setLocalizedItems fills or hides the
 * description. The map item replaces this screen with BonusMapActivity.
 */
package com.torrelio.ui.mdm.bonus;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.MdmBonusMerchantInfo;
import com.torrelio.ui.common.LocalizedInfoActivity;
import com.torrelio.ui.common.MelneLinActivity;

import melnelin.DiscountActionClickListener;
import melnelin.BonusInstructionFinishListener;
import melnelin.DialogHelper;
import melnelin.ErrorReporter;
import melnelin.UiUtils;

public class BonusInstructionActivity extends LocalizedInfoActivity implements MenuItem.OnMenuItemClickListener {

    private MdmBonusMerchantInfo merchantInfo;

    private View progressView;
    private TextView descriptionView;

    /**
     * Puts the info under BUNDLE_INFO, the same key onCreate reads back.
     */
    public static void startActivity(MelneLinActivity activity, MdmBonusMerchantInfo info) {
        Intent starter = new Intent(activity, BonusInstructionActivity.class);
        starter.putExtra("BUNDLE_INFO", info);
        activity.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdm_bonus_instruction);
        descriptionView = (TextView) findViewById(R.id.description);
        // LinkMovementMethod makes links inside the description text respond to taps.
        descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
        progressView = findViewById(R.id.progress);
        merchantInfo = getIntent().getParcelableExtra("BUNDLE_INFO");

        // With no merchant, the error is reported outside dev builds and an error dialog is shown
        // with a listener built from this activity. The title and action setup are then skipped.
        if (merchantInfo == null) {
            if (!MelneLinApplication.isDevBuild()) {
                ErrorReporter.reportException(new Exception("BonusInstructionActivity mInfo == null"));
            }
            DialogHelper.showErrorDialogResWithCallback(BonusInstructionActivity.this,
                    R.string.unknown_error, new BonusInstructionFinishListener(this));
        } else {
            setActionBarTitle(merchantInfo.getName());
            TextView action = (TextView) findViewById(R.id.action);
            // The button is hidden when there is no site. Otherwise its label is the instruction
            // button string plus a space and the merchant's button text when present, and the site
            // is attached as the view's tag before the listener is set.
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
        // The map item exists only when a merchant is present and isMap is true.
        if (merchantInfo != null && merchantInfo.isMap()) {
            MenuItem item = menu.add(Menu.NONE, R.id.mdm_bonus_menu_map, Menu.NONE, R.string.mdm_bonus_menu_map_hint);
            item.setIcon(R.drawable.menu_item_geotag);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            item.setOnMenuItemClickListener(this);
        }
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menu) {
        boolean success = true;
        switch (menu.getItemId()) {
            case R.id.mdm_bonus_menu_map: {
                // Finishing after the start makes the map replace this screen rather than stack on
                // it, mirroring the instruction item on the map screen.
                BonusMapActivity.startActivity(this, merchantInfo);
                finish();
                break;
            }
            default:
                // Unknown item ids return false, leaving the click unhandled here.
                success = false;
        }
        return success;
    }

    @Override
    protected void setLocalizedItems(CharSequence... values) {
        // values[0] corresponds to the single key from getDictionaryKeys; an empty value hides the
        // view through setTextOrHide.
        UiUtils.setTextOrHide(descriptionView, values[0]);
    }

    @Override
    protected String[] getDictionaryKeys() {
        // One key, the merchant's instruction, so exactly one text is expected back.
        return new String[]{merchantInfo.getInstruction()};
    }

    @Override
    protected CharSequence[] getDefaultTexts() {
        // One empty default, matching the single key.
        return new String[]{""};
    }

    @Override
    protected void prepareLocalizedViews() {
        progressView.setVisibility(View.GONE);
    }
}
