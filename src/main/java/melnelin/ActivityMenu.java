/*
 * Marker subtype of Android's Menu that adds no members of its own.
 */
package melnelin;

import android.view.Menu;

public interface ActivityMenu extends Menu {
}
