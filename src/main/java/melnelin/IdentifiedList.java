/*
 * Pairs a long id with a list of items. The list starts empty and mutable, so parsers can add to
 * it directly.
 */
package melnelin;

import java.util.ArrayList;
import java.util.List;

public class IdentifiedList<T> {
	public long id;
	public List<T> items = new ArrayList<>();
}
