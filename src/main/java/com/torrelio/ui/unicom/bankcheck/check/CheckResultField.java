/*
 * Describes each row the check result screen can show: its label string resource, its row kind and
 * whether its value is highlighted. The constructor overloads fill in defaults, so a bare label
 * gives an Info row that is not important. CheckResultFragment reads these three values when it
 * builds rows, and it sets the on-screen order itself rather than taking the order of the
 * constants here.
 */
package com.torrelio.ui.unicom.bankcheck.check;

import com.torrelio.R;

public enum CheckResultField {
    /**
     * A label of 0 means no label: CheckResultFragment skips setting label text for such a row, so
     * the Delimiter and UserName rows show only their layout or their value.
     */
    Delimiter(0, CheckResultField$CheckResultFieldType.Delimiter),
    UserName(0, CheckResultField$CheckResultFieldType.Title),
    CheckDate(R.string.unicom_check_result_check_date),
    PassportCheckTitle(R.string.unicom_check_result_check_passport_title, CheckResultField$CheckResultFieldType.Title),
    PassportExists(R.string.unicom_check_result_passport_exists),
    PassportHasNewer(R.string.unicom_check_result_passport_has_newer),
    /**
     * Passing true marks the row as important, which makes CheckResultFragment color its value
     * text with ColorUtils2.mainGreen.
     */
    PassportLost(R.string.unicom_check_result_passport_lost, true),
    PassportInvalid(R.string.unicom_check_result_passport_invalid, true),
    PassportWanted(R.string.unicom_check_result_passport_wanted, true),

    CreditTitle(R.string.unicom_check_result_credit_title, CheckResultField$CheckResultFieldType.Title),
    CreditNotFound(R.string.unicom_check_result_credit_not_found),
    CreditCount(R.string.unicom_check_result_credit_count),
    CreditGuarantor(R.string.unicom_check_result_credit_guarantor),
    CreditAmount(R.string.unicom_check_result_credit_amount),
    CreditAlreadyPay(R.string.unicom_check_result_credit_already_pay),
    CreditCloseDate(R.string.unicom_check_result_credit_close_date),
    CreditDelay(R.string.unicom_check_result_credit_delay, true),
    CreditDebt(R.string.unicom_check_result_credit_debt, true),

    CreditDelaySum(R.string.unicom_check_result_credit_delay_sum),
    CreditActualDebt3060(R.string.unicom_check_result_credit_actual_debt_30_60),
    CreditActualDebt6090(R.string.unicom_check_result_credit_actual_debt_60_90),
    CreditActualDebt90(R.string.unicom_check_result_credit_actual_debt_90),
    CreditClosedDebt3060(R.string.unicom_check_result_credit_closed_debt_30_60),
    CreditClosedDebt6090(R.string.unicom_check_result_credit_closed_debt_60_90),
    CreditClosedDebt90(R.string.unicom_check_result_credit_closed_debt_90, true),

    CreditNegativeInfo(R.string.unicom_check_result_credit_negative_info, true);

    private CheckResultField$CheckResultFieldType mFieldType;
    private int mLabelId;
    private boolean mImportantField;

    /**
     * The full constructor; the shorter overloads chain into it, e.g. CheckDate(label) goes
     * through (label, false) to (label, Info, false).
     */
    CheckResultField(int labelId, CheckResultField$CheckResultFieldType fieldType, boolean importantField) {
        mLabelId = labelId;
        mFieldType = fieldType;
        mImportantField = importantField;
    }

    CheckResultField(int labelId, CheckResultField$CheckResultFieldType fieldType) {
        this(labelId, fieldType, false);
    }

    /**
     * Overload used by important info rows; the row kind here is always Info.
     */
    CheckResultField(int labelId, boolean importantField) {
        this(labelId, CheckResultField$CheckResultFieldType.Info, importantField);
    }

    CheckResultField(int labelId) {
        this(labelId, false);
    }

    public CheckResultField$CheckResultFieldType getType() {
        return mFieldType;
    }

    public int getLabelId() {
        return mLabelId;
    }

    public boolean isImportantField() {
        return mImportantField;
    }

}
