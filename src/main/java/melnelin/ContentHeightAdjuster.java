/*
 * Lifecycle listener that sets the ptr_content child to wrap its content height when the view is
 * ready, and again after each configuration change.
 */
package melnelin;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import com.torrelio.R;

public class ContentHeightAdjuster extends ActivityLifecycleListener {
	private View contentView;
	private View ptrContentView;

	public ContentHeightAdjuster(final View contentView) {
		this.contentView = contentView;
	}

	@Override
	public void onViewReady(final Activity activity, final View rootView) {
		// The stored content view is passed to the superclass instead of the supplied root, and
		// the child is looked up inside it; adjustHeight needs this lookup to have run first.
		super.onViewReady(activity, contentView);
		ptrContentView = contentView.findViewById(R.id.ptr_content);
		adjustHeight();
	}

	private void adjustHeight() {
		ViewGroup.LayoutParams lp = ptrContentView.getLayoutParams();
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		ptrContentView.requestLayout();
	}

	@Override
	public void onConfigChanged(final Activity activity, final Configuration newConfig) {
		super.onConfigChanged(activity, newConfig);
		adjustHeight();
	}
}
