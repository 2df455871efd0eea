/*
 * Maps service-group icon names, matched against constant names, to category drawables.
 * safeValueOf passes other_icon as the fallback argument for parsing. Several groups share a
 * drawable, such as favorites_bankomat, favorites_banks and favorites_cards.
 */
package com.torrelio.bundleddata.images;

import com.torrelio.R;

import melnelin.ParcelUtils;

/**
 * Constant names are matched as written, mostly lower snake case but with the capitalized Xsolla,
 * so renaming one changes which incoming strings it accepts.
 */
public enum ServiceGroupImages {
    oper_icon(R.drawable.favorites_mobile),
    net_icon(R.drawable.favorites_internet),
    tv_icon(R.drawable.favorites_tv),
    net_shop_icon(R.drawable.favorites_fun),
    gkh_icon(R.drawable.favorites_zkh),
    e_commercial_icon (R.drawable.favorites_bankomat),
    other_icon (R.drawable.favorites_other),
    e_pay_icon (R.drawable.favorites_banks),
    invoice_icon(R.drawable.favorites_pay),
    guard_icon(R.drawable.favorites_security),
    penalty_icon(R.drawable.favorites_pdd),
    fav_icon(R.drawable.favorites_star),
    new_icon(R.drawable.favorites_new),
    foreign_icon(R.drawable.favorites_international),
    transfers(R.drawable.favorites_transfer),
    blocked(R.drawable.favorites_blocked),
    cash_out_payment_systems(R.drawable.favorites_bankomat),
    cash_out_banks(R.drawable.favorites_banks),
    cash_out_visa_master(R.drawable.favorites_cards),
    Xsolla(R.drawable.favorites_electronic_money),
    melnelin_icon(R.drawable.favorites_melnelin),
    card_icon(R.drawable.favorites_cards),
    transf_icon(R.drawable.favorites_transf);

    private final int mIcon;

    ServiceGroupImages(int groupIcon) {
        mIcon = groupIcon;
    }

    public int getIcon() {
        return mIcon;
    }

    /**
     * Delegates parsing to ParcelUtils.parseEnum, with other_icon given as the default value.
     */
    public static ServiceGroupImages safeValueOf(final String value) {
        return ParcelUtils.parseEnum(ServiceGroupImages.class, value, other_icon);
    }
}
