/*
 * Orders individual offers by ascending rate, using the rate's own compareTo.
 */
package melnelin;

import java.util.Comparator;

final class ItemNameComparator implements Comparator<Offer> {

    @Override
    public int compare(Offer lhs, Offer rhs) {
        return compareByName(lhs, rhs);
    }

    public int compareByName(Offer lhs, Offer rhs) {
        return lhs.getRate().compareTo(rhs.getRate());
    }
}
