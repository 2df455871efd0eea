/*
 * Gives a count of icons and the resource id for each index.
 */
package melnelin;

public interface IconProvider {
	int getCount();
	int getIconResId(int index);
}
