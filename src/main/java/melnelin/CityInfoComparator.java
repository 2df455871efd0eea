/*
 * Orders city entries by a weight taken from their lowercased toString text, heavier first, and
 * breaks ties by plain lexicographic order of that text.
 */
package melnelin;

import com.torrelio.data.model.UnicomCityInfo;

import java.util.Comparator;

public class CityInfoComparator implements Comparator<UnicomCityInfo> {


    @Override
    public int compare(UnicomCityInfo lhs, UnicomCityInfo rhs) {
        return compareCities(lhs, rhs);
    }

    public int compareCities(UnicomCityInfo lhs, UnicomCityInfo rhs) {
        final String s1 = lhs.toString().toLowerCase();
        final String s2 = rhs.toString().toLowerCase();
        // Weight 2 goes to text starting with "москва" or exactly equal to "moscow", 1 to text
        // with a "санкт" or "saint" prefix, and 0 to all else.
        final int lhsWeight = getLocalizedStringWeight(s1, s1.startsWith("москва") || s1.equals("moscow") ? 2 : 0);
        final int rhsWeight = getLocalizedStringWeight(s2, s2.startsWith("москва") || s2.equals("moscow") ? 2 : 0);
        final int diff = lhsWeight - rhsWeight;

        if (diff != 0) {
            // Negated so the heavier entry sorts first: Moscow (2) against a saint city (1) gives
            // diff 1 and result -1.
            return -diff;
        } else {
            return s1.compareTo(s2);
        }
    }

    private int getLocalizedStringWeight(String value, int defaultValue) {
        if (value.startsWith("санкт") || value.startsWith("saint")) {
            return 1;
        } else {
            return defaultValue;
        }
    }

}
