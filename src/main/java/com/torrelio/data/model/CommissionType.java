/*
 * Commission kinds shown in payment reports, each tied to a fallback string resource.
 * getCommissionDescription first looks up localized text under the constant's name plus "_TEXT",
 * then under the bare name. If both are empty it uses the resource. UNKNOWN skips both lookups and
 * goes straight to its resource.
 */
package com.torrelio.data.model;

import android.text.TextUtils;

import com.torrelio.R;

import melnelin.LocalizationManager;
import melnelin.UiUtils;

public enum CommissionType {
	UPPER(R.string.reports_payment_commission_service),
    CREDIT_UPPER(R.string.reports_payment_commission_credit),
    TOTAL_COMMISSION(R.string.reports_payment_commission_total),
    BANK_COMMISSION(R.string.reports_payment_commission_bank),
    DEALER_COMMISSION(R.string.reports_payment_commission_dealer),
    SYSTEM_COMMISSION(R.string.reports_payment_commission_system),
    /**
     * Shares its fallback resource with CREDIT_UPPER, so both show the same text when no localized
     * text exists.
     */
    CREDIT_FUNDS_COMMISSION(R.string.reports_payment_commission_credit),
    PROVIDER_COMMISSION(R.string.reports_payment_commission_provider),
    UNKNOWN(R.string.reports_payment_commission);

    /**
     * For BANK_COMMISSION it tries "BANK_COMMISSION_TEXT", then "BANK_COMMISSION", and only when
     * both give empty text does it use the bank commission string resource.
     */
    public String getCommissionDescription() {
        String description = "";

        if (this == UNKNOWN) {
            description = UiUtils.getString(commissionText);
        } else {
            description = LocalizationManager.getInstance().getTextOrDefault(name() + "_TEXT", "");

            if (TextUtils.isEmpty(description)) {
                description = LocalizationManager.getInstance().getTextOrDefault(name(), "");
            }

            if (TextUtils.isEmpty(description)) {
                description = UiUtils.getString(commissionText);
            }
        }

        return description;
    }

    private int commissionText;

    CommissionType(int commissionText) {
        this.commissionText = commissionText;
    }
}
