/*
 * Binds a selection field to a SlidingTabStrip. Tab labels come from the field's items, and page
 * changes are written back as the selected position unless the field is frozen. updateToView and
 * readFromView copy the position between the state and the strip, and only once a strip is bound.
 */
package com.torrelio.data.input;

import com.google.common.collect.Lists;
import com.torrelio.ui.widgets.SlidingTabStrip;

import melnelin.InputField;
import melnelin.InputFieldController;
import melnelin.NameValueToStringFunction;
import android.support.v4.view.ViewPager.OnPageChangeListener;

public class SwitchFieldController extends InputFieldController implements OnPageChangeListener {

	private SlidingTabStrip tabStrip;

	public SwitchFieldController(InputField inputField) {
		super(inputField);
	}

	@Override
	protected void bindView() {
		super.bindView();
		this.tabStrip = (SlidingTabStrip) getDataView();
		this.tabStrip.setOnPageChangeListener(this);
		// Lists.transform is a lazy view, so labels are computed from the items whenever they are
		// read.
		this.tabStrip.setTabs(Lists.transform(this.source.getItems(), new NameValueToStringFunction(this)));
	}

	@Override
	public void updateToView() {
		if (this.tabStrip != null) {
			this.tabStrip.setCurrentPosition(this.state.getPosition());
			// A programmatic position change is still announced as a user change.
			notifyUserChange();
		}
	}

	@Override
	public void readFromView() {
		if (!isFreeze() && this.tabStrip != null) {
			this.state.setPosition(tabStrip.getCurrentPosition());
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Listeners are notified as a user action even while frozen, although the selection is not
		// stored.
		if (!isFreeze()) {
			this.source.setSelectedPosition(position);
		}
		notifyChangeListeners(ActionSource.User);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

}
