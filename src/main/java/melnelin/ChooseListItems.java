/*
 * Declares what a list for a popup chooser must supply: a title, an adapter, and a callback for
 * the selected position and NameValue item.
 */
package melnelin;

import android.widget.BaseAdapter;

import com.torrelio.data.model.NameValue;

public interface ChooseListItems {
    public void onItemSelected(int position, NameValue item);

    public CharSequence getTitle();

    public BaseAdapter getAdapter();
}
