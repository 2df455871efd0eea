/*
 * Orders SmsRegexRule objects by their nullable Long order using NumberUtils.compareNullableLongs;
 * BankSmsConfig sorts its rules this way through SmsRegexRule.ORDER_COMPARATOR before grouping
 * them.
 */
package melnelin;

import java.util.Comparator;

final class SmsRegexOrderComparator implements Comparator {

    SmsRegexOrderComparator() {
        // order 값을 바탕으로 비교하는 Comparator 구현체
    }

    public int compareRules(SmsRegexRule regex1, SmsRegexRule regex2) {
        return NumberUtils.compareNullableLongs(regex1.getOrder(), regex2.getOrder());
    }

    public int compare(Object obj1, Object obj2) {
        return compareRules((SmsRegexRule)obj1, (SmsRegexRule)obj2);
    }
}
