/*
 * On click, empties the fragment's search field, removes its focus and hides the soft keyboard, in
 * that order.
 */
package melnelin;

import android.view.View;

import com.torrelio.ui.contacts.BaseContactsFragment;

public class ClearSearchClickListener implements View.OnClickListener {
	final BaseContactsFragment fragment;

	public ClearSearchClickListener(final BaseContactsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(final View v) {
		fragment.mSearchField.setText("");
		fragment.mSearchField.clearFocus();
		UiUtils.hideSoftInput((View) fragment.mSearchField);
	}
}
