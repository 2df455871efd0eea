/*
 * Fills in the passport step of the photo preview flow by giving PhotoPreviewActivity fixed title,
 * description and icon resource ids through its three getters.
 */
package com.torrelio.ui.sovcombank.halva;

import melnelin.R;

public final class PassportPhotoPreviewActivity extends PhotoPreviewActivity {
    private final int titleId = R.string.Halva_Form_Passport_Step1_Title;
    private final int descriptionId = R.string.Halva_Form_Passport_Step1_Desc;
    private final int iconId = R.drawable.passport_pic;

    @Override
    protected int getTitleId() {
        return this.titleId;
    }

    @Override
    protected int getDescriptionId() {
        return this.descriptionId;
    }

    @Override
    protected int getIconId() {
        return this.iconId;
    }
}
