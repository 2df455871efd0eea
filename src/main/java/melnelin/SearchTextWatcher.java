/*
 * Watches the search field text and, after each change, reschedules the fragment's filter runnable
 * on the fragment's handler. The other two watcher callbacks do nothing.
 */
package melnelin;

import android.text.Editable;
import android.text.TextWatcher;

import com.torrelio.ui.contacts.BaseContactsFragment;

public class SearchTextWatcher implements TextWatcher {
	final BaseContactsFragment fragment;

	public SearchTextWatcher(final BaseContactsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
	}

	@Override
	public void afterTextChanged(final Editable s) {
		// debounce filtering while the user is typing
		fragment.mHandler.removeCallbacks(fragment.mApplyFilterRunnable);
		// Example: keystrokes at 0, 200 and 500 ms leave a single filter run at 900 ms.
		fragment.mHandler.postDelayed(fragment.mApplyFilterRunnable, 400);
	}
}
