/*
 * Sizes the invoice view container once layout has given it a width. The first pass with a
 * measured width stores that width in the activity's position value, where -1 means unset. The
 * container is then re-measured at exactly that width with unbounded height, and the slide touch
 * view's max height is set to the result. The listener then removes itself, so the sizing runs
 * once.
 */
package melnelin;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.torrelio.ui.invoice.InvoiceViewActivity;

public class InvoiceViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final InvoiceViewActivity invoiceViewActivity;
	final ViewGroup container;

	public InvoiceViewLayoutListener(final InvoiceViewActivity invoiceViewActivity, final ViewGroup container) {
		this.invoiceViewActivity = invoiceViewActivity;
		this.container = container;
	}

	@Override
	public void onGlobalLayout() {
		if (container.getMeasuredWidth() > 0 && InvoiceViewActivity.getPosition(invoiceViewActivity) == -1) {
			InvoiceViewActivity.setPosition(invoiceViewActivity, container.getMeasuredWidth());
		}
		if (InvoiceViewActivity.getPosition(invoiceViewActivity) != -1) {
			final boolean relative = container.getMeasuredHeight() > 0;
			container.measure(View.MeasureSpec.makeMeasureSpec(InvoiceViewActivity.getPosition(invoiceViewActivity), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			InvoiceViewActivity.getSlideTouch(invoiceViewActivity).setMaxHeight(container.getMeasuredHeight());
			UiUtils.removeOnGlobalLayoutListener(container, this);
			// relative is read before the re-measure, so only a container that already had a
			// positive height gets its layout height fixed to the new measured value.
			if (relative) {
				final ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
				layoutParams.height = container.getMeasuredHeight();
				container.setLayoutParams(layoutParams);
			}
			container.requestLayout();
		}
	}
}
