/*
 * Shows an information screen that lists Halva merchants; tapping one opens its web address. The
 * layout is set in onCreateBeforeCheckInit and views are wired in onCreateAfterInit, so the
 * findViewById lookup depends on that order.
 */
package com.torrelio.ui.sovcombank.halva;

import android.os.Bundle;

import com.torrelio.ui.common.MelneLinSlidingActivity;
import com.torrelio.ui.widgets.HalvaMerchantsView;

import melnelin.HalvaMerchant;
import melnelin.HalvaMerchantsProvider;
import melnelin.Localizer;
import melnelin.R;
import melnelin.ToastUtils;
import melnelin.MelnelinSettings;

public final class HalvaVirtualInfoActivity extends MelneLinSlidingActivity implements HalvaMerchantsView.OnMerchantClickListener {
    @Override
    protected boolean onCreateBeforeCheckInit(Bundle bundle) {
        // The base result is kept and returned unchanged after the content view is set.
        boolean onCreateBeforeCheckInit = super.onCreateBeforeCheckInit(bundle);
        setContentView(R.layout.activity_halva_virtual_info);
        return onCreateBeforeCheckInit;
    }

    @Override
    protected void onCreateAfterInit(Bundle bundle) {
        super.onCreateAfterInit(bundle);
        setupActionBarWithIconBack(Localizer.getInstance().getString(R.string.Halva_Virtual_WhatItIs_NameScreen));
        MelnelinSettings settings = MelnelinSettings.getInstance();
        // The merchant list is built from the global settings instance.
        HalvaMerchantsProvider merchantsProvider = new HalvaMerchantsProvider(settings);
        HalvaMerchantsView halvaMerchantsView = (HalvaMerchantsView) findViewById(R.id.halva_merchants_view);
        halvaMerchantsView.setMerchants(merchantsProvider.getMerchants());
        halvaMerchantsView.setOnMerchantClickListener(this);
    }

    @Override
    public void onMerchantClicked(HalvaMerchant merchant) {
        // Opens the tapped merchant's own URL through ToastUtils.openUrl.
        ToastUtils.openUrl(this, merchant.getUrl());
    }
}
