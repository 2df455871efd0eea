/*
 * Orders strings alphabetically while ignoring case, by comparing their lower-cased forms;
 * arguments that are not strings fail on the cast.
 */
package melnelin;

import java.util.Comparator;

final class CaseInsensitiveComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        return compareIgnoreCase((String) o1, (String) o2);
    }

    public int compareIgnoreCase(String string1, String string2) {
        // A null argument throws here; lower-casing uses the default locale, so "Apple" against
        // "banana" compares "apple" to "banana" and gives a negative result.
        String lowerString1 = string1.toLowerCase();
        String lowerString2 = string2.toLowerCase();
        return lowerString1.compareTo(lowerString2);
    }
}
