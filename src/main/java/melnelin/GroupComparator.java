/*
 * Orders offer groups by ascending rate of each group's first offer, so every group must hold at
 * least one offer.
 */
package melnelin;

import java.util.Comparator;
import java.util.List;

final class GroupComparator implements Comparator<List<Offer>> {

    @Override
    public int compare(List<Offer> lhs, List<Offer> rhs) {
        return compareByFirstItem(lhs, rhs);
    }

    public int compareByFirstItem(List<Offer> lhs, List<Offer> rhs) {
        return lhs.get(0).getRate().compareTo(rhs.get(0).getRate());
    }
}
