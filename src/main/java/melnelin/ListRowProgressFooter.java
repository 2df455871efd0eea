/*
 * List footer showing a progress indicator with an optional divider above it. The flag sets the
 * divider's visibility and decides whether later visibility calls also reach the divider.
 */
package melnelin;

import android.content.Context;

import com.torrelio.R;

public class ListRowProgressFooter extends MultiChildVisibilityLayout {
    public ListRowProgressFooter(Context context) {
        this(context, false);
    }

    public ListRowProgressFooter(Context context, boolean withTopDivider) {
        super(context, R.layout.list_row_footer_progress);
        UiUtils.setVisible(this, R.id.top_divider, withTopDivider);
        if (withTopDivider) {
            setChildViewIds(R.id.progress, R.id.top_divider);
        } else {
            setChildViewIds(R.id.progress);
        }
    }
}
