package melnelin;

import android.view.View;

/**
 * Пара вью (основная и скрываемая) с высотой и признаком видимости
 */
public class ViewPair {

	/**
	 * Plain mutable holder with public fields. visible starts false and height starts at 0 until a
	 * caller sets them.
	 */
	public View primaryView;
	public View secondaryView;
	public int height;
	public boolean visible = false;
	/**
	 * The list position the row was last bound to; CheckableListAdapter sets it on every bind.
	 */
	public int position;
}
