/*
 * Adds fast-scroll sections to the list adapter, where each section is the upper-cased first
 * letter of an item's sort key. setItems stores the items, maps each letter to the last position
 * that uses it, and keeps the letters in sorted order as section titles. The two lookup methods
 * convert between positions and sections using that map.
 */
package melnelin;

import android.content.Context;
import android.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public abstract class SectionedListAdapter<ItemType, ItemViewHolder> extends BaseListAdapter<ItemType, ItemViewHolder> implements SectionIndexer {
    protected String[] sectionTitles;
    /**
     * Holds the last position for each letter, because later puts replace earlier ones; for
     * example, the keys "Anna", "Alex", "Bob" give A=1 and B=2.
     */
    protected TreeMap<String, Integer> sectionIndex = new TreeMap<String, Integer>();

    public SectionedListAdapter(Context context) {
        super(context);
    }

    @Override
    public Object[] getSections() {
        return sectionTitles;
    }

    @Override
    public int getSectionForPosition(int position) {
        int index = 0, result;

        // find the index that has the corresponding position, if found, return this index
        for (Map.Entry<String, Integer> entry : sectionIndex.entrySet()) {
            // Walks the sections in key order and returns the first one whose last position is at
            // or after this one; with A=1 and B=2, position 2 gives section 1.
            if (entry.getValue() >= position) {
                return index;
            }
            index++;
        }

        // no section found for this position
        result = 1;

        return result;
    }

    @Override
    public int getPositionForSection(int section) {
        int count;

        if (section == 0) {
            count = 0;
        } else {
            Integer sectionCount = sectionIndex.get(sectionTitles[section - 1]);
            // A section starts one after the previous section's last position; with A=1 and B=2,
            // section 1 starts at 2.
            count = (null == sectionCount) ? 0 : sectionCount + 1;
        }
        return count;
    }

    @Override
    public void setItems(List<ItemType> contacts) {
        // Items are stored first because getSortKey reads them by position.
        super.setItems(contacts);
        final int size = contacts.size();

        sectionIndex.clear();
        for (int i = 0; i < size; ++i) {
            // getSortKey must return a non-empty string for every position, or substring throws.
            final String key = this.getSortKey(i).substring(0, 1).toUpperCase();
            sectionIndex.put(key, i);
        }

        final Set<String> sectionKeys = sectionIndex.keySet();
        final ArrayList<String> sectionList = new ArrayList<String>(sectionKeys);
        Collections.sort(sectionList);

        sectionTitles = new String[sectionList.size()];
        sectionList.toArray(sectionTitles);
    }

    public abstract String getSortKey(int position);

}
