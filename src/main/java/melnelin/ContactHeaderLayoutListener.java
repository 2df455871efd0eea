/*
 * Sizes the bottom panel of a ContactProfileActivity once its width is known. The first layout
 * pass with a non-zero width stores that width in the activity's selected report index. The panel
 * is then measured at that exact width with free height, the slide touch view's maximum height is
 * set to the result, and the listener removes itself so this runs once.
 */
package melnelin;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.torrelio.ui.contacts.ContactProfileActivity;

public class ContactHeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ContactProfileActivity activity;

    public ContactHeaderLayoutListener(ContactProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // While the width is still 0 and the stored value is -1, nothing happens and the listener
        // stays registered for the next layout pass.
        if (ContactProfileActivity.getBottomPanelContent(this.activity).getMeasuredWidth() > 0 && ContactProfileActivity.getSelectedReportIndex(this.activity) == -1) {
            ContactProfileActivity.setSelectedReportIndex(this.activity, ContactProfileActivity.getBottomPanelContent(this.activity).getMeasuredWidth());
        }
        if (ContactProfileActivity.getSelectedReportIndex(this.activity) != -1) {
            // Read before measure, because measure overwrites the measured height.
            boolean hasHeight = ContactProfileActivity.getBottomPanelContent(this.activity).getMeasuredHeight() > 0;
            // Example: a stored width of 720 gives measure(EXACTLY 720, UNSPECIFIED), so the
            // measured height becomes the panel's full natural height, such as 300.
            ContactProfileActivity.getBottomPanelContent(this.activity).measure(View.MeasureSpec.makeMeasureSpec(ContactProfileActivity.getSelectedReportIndex(this.activity), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            ContactProfileActivity.getSlideTouch(this.activity).setMaxHeight(ContactProfileActivity.getBottomPanelContent(this.activity).getMeasuredHeight());
            UiUtils.removeOnGlobalLayoutListener(ContactProfileActivity.getBottomPanelContent(this.activity), this);
            // Only a panel that already had a height gets the new measured height pinned in its
            // layout params.
            if (hasHeight) {
                ViewGroup.LayoutParams layoutParams = ContactProfileActivity.getBottomPanelContent(this.activity).getLayoutParams();
                layoutParams.height = ContactProfileActivity.getBottomPanelContent(this.activity).getMeasuredHeight();
                ContactProfileActivity.getBottomPanelContent(this.activity).setLayoutParams(layoutParams);
            }
            ContactProfileActivity.getBottomPanelContent(this.activity).requestLayout();
        }
    }
}
