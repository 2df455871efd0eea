/*
 * Type with an integer order. ORDERING sorts such objects ascending by that value.
 */
package melnelin;

import java.util.Comparator;

public interface Ordered {
	public static final Comparator<Ordered> ORDERING = new OrderedComparator();
	int getOrder();
}
