/*
 * Holds one card balance from an SmsCardBalance record, parsing the balance text into a BigDecimal
 * through NumberUtils and formatting it for display.
 */
package melnelin;

import com.torrelio.data.dto.SmsCardBalance;

import java.math.BigDecimal;

public class CardBalanceInfo {

    private String cardSuffix;
    private BigDecimal balance;
    private String address;
    private long date;

    public CardBalanceInfo(SmsCardBalance smsCardBalance) {
        cardSuffix = smsCardBalance.suffix;
        balance = NumberUtils.parseDecimalOrNull(smsCardBalance.balance);
        address = smsCardBalance.address;
        date = smsCardBalance.date;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    /**
     * Reports whether parseDecimalOrNull produced a value; check this before formatting.
     */
    public boolean hasBalance() {
        return balance != null;
    }

    /**
     * The text is built from the balance value; cardSuffix is not used here.
     */
    public CharSequence getFormattedSuffix() {
        return TextFormatUtils.formatAmountSpansGrouped(getBalance(), true, true, new CharSequence[0]);
    }

    public long getDate() {
        return date;
    }
}
