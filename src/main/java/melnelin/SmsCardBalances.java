/*
 * Static lookups over SMS balances, operations and cards, each a linear scan using
 * TextUtils.equals, so two null keys count as equal.
 */
package melnelin;

import android.text.TextUtils;

import com.torrelio.data.dto.SmsCardBalance;
import com.torrelio.data.model.CardInfo;
import com.torrelio.data.model.SmsOperationInfo;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class SmsCardBalances {
    public static boolean containsSuffix(Collection<SmsCardBalance> collection, String lastFourDigits) {
        return findBySuffix(collection, lastFourDigits) != null;
    }

    public static SmsCardBalance findBySuffix(Collection<SmsCardBalance> collection, String lastFourDigits) {
        for (SmsCardBalance balance : collection)
            if (TextUtils.equals(balance.suffix, lastFourDigits))
                return balance;

        return null;
    }

    /**
     * Collects matches in a HashSet, so equal balances are merged and the original order is lost.
     */
    public static Collection<SmsCardBalance> filterBySuffix(Collection<SmsCardBalance> collection, String lastFourDigits) {
        Set<SmsCardBalance> result = new HashSet<SmsCardBalance>();
        for (SmsCardBalance balance : collection)
            if (TextUtils.equals(balance.suffix, lastFourDigits))
                result.add(balance);

        return result;
    }

    /**
     * Matches operations whose card suffix equals the given value.
     */
    public static Collection<SmsOperationInfo> filterOperationsByAddress(Collection<SmsOperationInfo> collection, String address) {
        Set<SmsOperationInfo> result = new HashSet<SmsOperationInfo>();
        for (SmsOperationInfo operation : collection)
            if (TextUtils.equals(operation.getCardSuffix(), address))
                result.add(operation);

        return result;
    }

    /**
     * Compares the given value with each card's pan hash and returns the first match, or null.
     */
    public static CardInfo findCardByNumber(Collection<CardInfo> collection, String number) {
        for (CardInfo card : collection)
            if (TextUtils.equals(card.getPanHash(), number))
                return card;

        return null;
    }

    /**
     * Returns an empty string, never null, for null input or input shorter than four characters;
     * "12345678" gives "5678".
     */
    public static String lastFourDigits(String number) {
        if (!TextUtils.isEmpty(number) && number.length() >= 4)
            return number.substring(number.length() - 4);
        else
            return "";
    }

    /**
     * True for 0, 1 and any negative count.
     */
    public static boolean isAtMostOne(long count) {
        return count <= 1;
    }
}
