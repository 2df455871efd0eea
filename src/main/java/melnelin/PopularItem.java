/*
 * Contract for entries in the popular strip: title, icon loading, tap action, release, and an
 * order used with the shared ORDER comparator.
 */
package melnelin;

import android.widget.ImageView;

import java.util.Comparator;

public interface PopularItem extends Ordered {

    public static final Comparator<PopularItem> ORDER = new PopularItemComparator();

    public CharSequence getTitle();

    public boolean loadIcon(ImageView icon);

    public void performAction();

    public void release();

}
