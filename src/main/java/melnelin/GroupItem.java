/*
 * Read-only view of a group row: its texts, count, color and share of a base amount.
 */
package melnelin;

import java.math.BigDecimal;

public interface GroupItem {
    String getTitle();

    String getSubtitle();

    String getAmountText();

    int getCount();

    int getColor();

    float ratioOf(BigDecimal base);
}
