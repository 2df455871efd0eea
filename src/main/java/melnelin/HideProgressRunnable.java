/*
 * Runnable that calls makeTheOnlyVisibleView with the fragment's progress bar and false when it
 * runs.
 */
package melnelin;

import com.torrelio.ui.favoritepayments.BaseFavoriteFragment;

public class HideProgressRunnable implements Runnable{
    final BaseFavoriteFragment fragment;

    public HideProgressRunnable(BaseFavoriteFragment fr) {
        fragment = fr;
    }
    @Override
    public void run() {
        fragment.makeTheOnlyVisibleView(fragment.mProgressBar, false);
    }
}
