/*
 * Group row built from one statement and keyed by a long value; the adapter fills in its totals
 * after bucketing.
 */
package melnelin;

import android.text.TextUtils;

import com.torrelio.ui.reports.v_2_1.ReportStatement;

import java.math.BigDecimal;

public class ReportGroupItem implements GroupItem {
    /**
     * Identity of the group: statements with equal non-zero keys land in the same bucket.
     */
    long groupKey;
    ReportStatement statement;
    String title;
    BigDecimal amount;
    int count;
    int color;

    protected ReportGroupItem() {}

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ReportGroupItem reportGroupItem = (ReportGroupItem) o;
        // a zero groupKey falls back to comparing titles
        return groupKey == reportGroupItem.groupKey && (groupKey != 0 ||
                TextUtils.equals(getTitle(), reportGroupItem.getTitle()));

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit key into an int; equal items have equal keys, so hashing stays
        // consistent with equals.
        return (int) (groupKey ^ (groupKey >>> 32));
    }

    @Override
    public String getTitle() {
        return statement.getTitle();
    }

    @Override
    public String getSubtitle() {
        return statement.getDescription2();
    }

    @Override
    public String getAmountText() {
        return title;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public float ratioOf(BigDecimal base) {
        // Example: amount 30 with base 120 gives 0.25, and a zero base gives 0 instead of a
        // division by zero.
        return base.doubleValue() == 0 ? 0 : (float) (amount.doubleValue() / base.doubleValue());
    }
}
