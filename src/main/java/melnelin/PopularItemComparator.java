/*
 * Sorts popular items by ascending getOrder. When orders are equal and exactly one item is a
 * ServiceGroupItem, the group item comes first. All other ties compare as 0.
 */
package melnelin;

import com.google.common.primitives.Ints;

import java.util.Comparator;

final class PopularItemComparator implements Comparator<PopularItem> {

    @Override
    public int compare(PopularItem lhs, PopularItem rhs) {
        int diff = Ints.compare(lhs.getOrder(), rhs.getOrder());
        boolean leftOpeartion = lhs instanceof ServiceGroupItem;
        boolean rightOperation = rhs instanceof ServiceGroupItem;
        // on equal order, group items go before service items
        if (diff == 0 && (!leftOpeartion || !rightOperation)
                && (leftOpeartion || rightOperation)) {
            // Example: lhs is a service item with order 3 and rhs is a group item with order 3;
            // diff is 0 and lhs is not a group, so the result is 1 and lhs sorts after rhs.
            diff = !leftOpeartion ? 1 : -1;
        }
        return diff;
    }

}
