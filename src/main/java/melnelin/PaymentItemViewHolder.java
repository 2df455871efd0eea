/*
 * Holds a payment row's child views, position and item id, so the adapter and click listeners can
 * reach them without repeated lookups.
 */
package melnelin;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class PaymentItemViewHolder {
    View container;
    View selectorArea;
    View contentArea;
    ImageView icon;
    TextView title;
    TextView subtitle;
    ImageView arrow;
    ImageView logo;
    TextView amount;
    View divider;
    int position;

    View actionArea;

    ImageView editButton;

    ImageView deleteButton;

    TextView dateText;

    long itemId;

    TextView statusText;


    /**
     * Shows or hides the action area and moves the date text to match. When shown, the date sits
     * left of the action area and a value of 0 clears its parent-right rule. When hidden, the date
     * aligns to the parent's right and LEFT_OF is cleared. The layout params object is changed in
     * place.
     */
    void setActionAreaShown(boolean shown) {
        UiUtils.setVisible(actionArea, shown);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) dateText.getLayoutParams();
        if (shown) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            lp.addRule(RelativeLayout.LEFT_OF, actionArea.getId());
        } else {
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
            lp.addRule(RelativeLayout.LEFT_OF, 0);
        }
    }
}
