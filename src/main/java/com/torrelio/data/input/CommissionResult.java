/*
 * Holds a commission as a type and an amount, and can be sent through a Parcel. It is built from
 * an operation record, from explicit values or from a parcel. Static helpers work on lists of
 * results: summing into one total, finding an entry by type, and testing whether a list holds only
 * a total. The formatted amount text is built lazily on first use and cached; it is not written to
 * the parcel.
 */
package com.torrelio.data.input;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.model.CommissionType;

import java.math.BigDecimal;
import java.util.List;

import melnelin.CollectionUtils;
import melnelin.CommissionInfo;
import melnelin.CommissionResultCreator;
import melnelin.NumberUtils;
import melnelin.OperationRecord;
import melnelin.ParcelUtils;
import melnelin.TextFormatUtils;

public class CommissionResult implements Parcelable {

    public static final CommissionResult UPPER_RESULT = new CommissionResult(CommissionType.UPPER, BigDecimal.ZERO);
    public static final CommissionResult UNKNOWN_RESULT = new CommissionResult(CommissionType.UNKNOWN, BigDecimal.ZERO);

    public static final Creator<CommissionResult> CREATOR = new CommissionResultCreator();

    private final CommissionType type;
    private final BigDecimal amount;

    private CharSequence text;

    /**
     * If any entry has type TOTAL_COMMISSION, the first such entry is returned unchanged and the
     * running sum is dropped. For example, [A, TOTAL x, B] returns TOTAL x. Otherwise the amounts
     * are combined with CommissionInfo.addScaled into a new total, and an empty list gives a total
     * of zero.
     */
    public static CommissionResult sumCommissions(List<CommissionResult> commissions) {
        if (!CollectionUtils.isEmpty(commissions)) {
            BigDecimal totalAmount = BigDecimal.ZERO;

            for (CommissionResult commission : commissions) {
                if (commission.getType() == CommissionType.TOTAL_COMMISSION) {
                    return commission;
                } else {
                    totalAmount = CommissionInfo.addScaled(totalAmount, commission.getAmount());
                }
            }

            return new CommissionResult(CommissionType.TOTAL_COMMISSION, totalAmount);
        } else {
            return new CommissionResult(CommissionType.TOTAL_COMMISSION, BigDecimal.ZERO);
        }
    }

    public CommissionResult(final OperationRecord rec) {
        super();

        // A record type that does not parse falls back to UPPER.
        this.type = ParcelUtils.parseEnum(CommissionType.class, rec.type, CommissionType.UPPER);
        // The amount can be null when the record's text does not parse.
        this.amount = NumberUtils.parseDecimalCommaOrNull(rec.amount);
    }

    public CommissionResult(final CommissionType type, final BigDecimal amount) {
        super();

        this.type = type;
        this.amount = amount;
    }

    public CommissionResult(final Parcel in) {
        super();

        final int calcType = in.readInt();
        // The value -1 marks a null type. Other values are ordinals, so the writer and the reader
        // need the same order of CommissionType constants.
        this.type = calcType == -1 ? null : CommissionType.values()[calcType];
        // Reads in the same order writeToParcel writes: the type first, then the amount.
        this.amount = (BigDecimal) in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the type and the amount are written. The cached text is not, so it is rebuilt after
        // unparceling.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeSerializable(this.amount);
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public CommissionType getType() {
        return type;
    }

    public boolean isPartial() {
        // True for every type other than TOTAL_COMMISSION, including a null type.
        return type != CommissionType.TOTAL_COMMISSION;
    }

    public CharSequence getText() {
        final CharSequence value;

        // The text is formatted from the amount on the first call and reused afterwards, including
        // on the shared constant instances.
        if (this.text == null) {
            value = TextFormatUtils.formatAmountSpans(this.amount, new CharSequence[0]);
            this.text = value;
        } else {
            value = this.text;
        }

        return value;
    }

    public static CommissionResult findByType(final List<CommissionResult> results, final CommissionType type,
                                              CommissionResult defaultResult) {
        // A linear scan that returns the first result whose type is the same enum constant;
        // otherwise defaultResult is returned, which may itself be null.
        final int count = results.size();
        for (int i = 0; i < count; i++) {
            final CommissionResult result = results.get(i);
            if (result.type == type) {
                return result;
            }
        }
        return defaultResult;
    }

    public static boolean isTotalOnly(List<CommissionResult> results) {
        CommissionResult firstItem = CollectionUtils.firstItem(results);
        // True when there is no first item, or when the list holds exactly one TOTAL_COMMISSION
        // entry. For example, [TOTAL] gives true, while [TOTAL, UPPER] gives false.
        return firstItem == null ||
                results.size() == 1 && firstItem.getType() == CommissionType.TOTAL_COMMISSION;
    }
}
