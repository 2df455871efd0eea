/*
 * Runs the fragment's filter on its current search text with surrounding whitespace trimmed, so "
 * tax " searches for "tax".
 */
package melnelin;

import com.torrelio.ui.service.ServiceFragment;

public class SearchTextRunnable implements Runnable {
    final ServiceFragment fragment;

    public SearchTextRunnable(final ServiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.filter.search(fragment.mSearchText.trim());
    }
}
