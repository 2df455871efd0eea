/*
 * Looks up a child row's views once and switches the bottom divider's left anchor; its collapse
 * button closes the group recorded at the last bind.
 */
package melnelin;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrelio.R;

// Child view holder - holds transaction itself
public class ReportChildViewHolder implements View.OnClickListener {
    final ReportExpandableAdapter adapter;
    TextView titleView;
    TextView amountView;
    View topDivider;
    View bottomDivider;
    /**
     * The adapter sets this on each bind, and the collapse button collapses this group.
     */
    int groupPosition;

    ReportChildViewHolder(ReportExpandableAdapter adapter, View baseView) {
        this.adapter = adapter;
        titleView = (TextView) baseView.findViewById(R.id.title);
        amountView = (TextView) baseView.findViewById(R.id.amount);
        topDivider = baseView.findViewById(R.id.top_divider);
        bottomDivider = baseView.findViewById(R.id.bottom_divider);
        // The child layout must contain a collapse button, and the holder itself is its listener.
        baseView.findViewById(R.id.collapse_button).setOnClickListener(this);
    }

    void alignDividerToParent() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomDivider.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        // Setting a rule to 0 removes it, so the two alignments never both apply after the view is
        // rebound.
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, 0);
        bottomDivider.setLayoutParams(layoutParams);
    }

    void alignDividerToTitle() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomDivider.getLayoutParams();
        // Mirror of the method above: clears the parent anchor and starts the divider at the
        // title's left edge.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.title);
        bottomDivider.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View view) {
        adapter.listView.collapseGroup(groupPosition);
    }
}
