/*
 * Once the bottom panel has a measured width, stores that width in the activity. It then
 * remeasures the panel at exactly that width with unbounded height and gives the result to the
 * slide touch as its maximum height. After the first layout in which the width is known, it
 * removes itself.
 */
package melnelin;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.torrelio.ui.contacts.BaseContactsActivity;

public class ContactsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final BaseContactsActivity fragment;

	public ContactsLayoutListener(final BaseContactsActivity fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onGlobalLayout() {
		// The width is recorded only once, while the stored value is still -1.
		if ((fragment.bottomPanelContent.getMeasuredWidth() > 0) && (BaseContactsActivity.getCheckedPosition(fragment) == -1)) {
			BaseContactsActivity.setCheckedPosition(fragment, fragment.bottomPanelContent.getMeasuredWidth());
		}

		if (BaseContactsActivity.getCheckedPosition(fragment) != -1) {
			// Checked before remeasuring: the panel's layout height is pinned to the new
			// measurement only if the panel already had a height.
			final boolean sizeInitialized = fragment.bottomPanelContent.getMeasuredHeight() > 0;

			final ViewGroup.LayoutParams layoutParams = fragment.bottomPanelContent.getLayoutParams();
			fragment.bottomPanelContent.measure(
					View.MeasureSpec.makeMeasureSpec(BaseContactsActivity.getCheckedPosition(fragment), View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			BaseContactsActivity.getSlideTouch(fragment).setMaxHeight(fragment.bottomPanelContent.getMeasuredHeight());
			// Removed here so later layout passes do not repeat the measurement.
			UiUtils.removeOnGlobalLayoutListener(fragment.bottomPanelContent, this);

			if (sizeInitialized) {
				layoutParams.height = fragment.bottomPanelContent.getMeasuredHeight();
				fragment.bottomPanelContent.setLayoutParams(layoutParams);
			}

			fragment.needsRelogin();
			fragment.bottomPanelContent.requestLayout();
		}
	}
}
