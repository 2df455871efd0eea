/*
 * Cash-out list screen with a footer that holds a wallet entry. After super.onCreate, the view
 * returned by dismissProgressOverlay is searched for the points view, which gets its title, icon
 * and an MdmCashOutClickListener. A successful phone request result closes the screen.
 */
package com.torrelio.ui.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torrelio.R;

import melnelin.InputFieldBinder;
import melnelin.MdmCashOutClickListener;
import melnelin.PaymentNavigator;

public class MdmCashOutActivity extends CashOutActivityBase {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View inputView = dismissProgressOverlay();
        View pointsView = inputView.findViewById(R.id.mdm_cashout_points);
        setupWalletButton(pointsView);
    }

    @Override
    protected int getFooterLayoutId() {
        return R.layout.footer_mdm_cashout;
    }

    protected void setupWalletButton(View pointsView) {
        // A footer without the points view leaves it unwired.
        if (pointsView != null) {
            setWalletTitleAndIcon(pointsView, R.string.cash_out_wallet, R.drawable.srv_melnelin_wallet_out);
            pointsView.setOnClickListener(new MdmCashOutClickListener(this));
        }
    }

    protected void setWalletTitleAndIcon(View pointsView, int titleRes, int iconId) {
        InputFieldBinder.setTextResourceById(pointsView, R.id.titleText, titleRes);
        InputFieldBinder.setImageResourceById(pointsView, R.id.thumbnail_image, iconId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super handles the result first. finish follows only for the phone request with
        // RESULT_OK.
        if (requestCode == PaymentNavigator.phoneRequestCode && resultCode == RESULT_OK) {
            finish();
        }
    }
}
