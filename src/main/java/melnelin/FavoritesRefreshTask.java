/*
 * Runnable that requests an application-wide update of kind Favorites when it runs.
 */
package melnelin;

import com.torrelio.MelneLinApplication;
import com.torrelio.ui.favoritepayments.AutoPaymentsFragment;
import com.torrelio.util.UpdateKind;

public class FavoritesRefreshTask implements Runnable{

    final AutoPaymentsFragment fragment;

    public FavoritesRefreshTask(AutoPaymentsFragment fr) {
        fragment = fr;
    }

    @Override
    public void run() {
        MelneLinApplication.update(UpdateKind.Favorites);
    }
}
