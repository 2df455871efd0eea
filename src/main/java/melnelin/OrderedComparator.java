/*
 * Raw Comparator that casts both arguments to Ordered and compares getOrder() with Ints.compare,
 * so order 3 against 7 gives a negative result. An argument that is not Ordered throws
 * ClassCastException.
 */
package melnelin;

import com.google.common.primitives.Ints;

import java.util.Comparator;

@SuppressWarnings("rawtypes")
final class OrderedComparator implements Comparator {
	@SuppressWarnings("unchecked")
	@Override
	public int compare(final Object left, final Object right) {
		return compareOrder((Ordered) left, (Ordered) right);
	}

	public int compareOrder(final Ordered left, final Ordered right) {
		return Ints.compare(left.getOrder(), right.getOrder());
	}
}
