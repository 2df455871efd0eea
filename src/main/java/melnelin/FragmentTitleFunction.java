/*
 * Guava Function that maps a fragment to the string tagOf gives for it in the held adapter, or an
 * empty string for null.
 */
package melnelin;

import com.google.common.base.Function;
import com.torrelio.ui.common.MelneLinFragment;
import com.torrelio.ui.widgets.MelnelinSortableFragmentStatePagerAdapter;

public class FragmentTitleFunction implements Function {
    final MelnelinSortableFragmentStatePagerAdapter adapter;

    public FragmentTitleFunction(MelnelinSortableFragmentStatePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public Object apply(Object input) {
        // Raw Function: any input that is not a MelneLinFragment throws ClassCastException here.
        return getTitle((MelneLinFragment) input);
    }

    public String getTitle(MelneLinFragment fragment) {
        return fragment == null ? "" : MelnelinSortableFragmentStatePagerAdapter.tagOf(adapter, fragment);
    }
}
