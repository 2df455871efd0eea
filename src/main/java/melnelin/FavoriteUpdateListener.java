/*
 * Reacts to application updates for a favorites fragment. A BaseDictionaries update refreshes the
 * list, and a Favorites update marks favorites as requested and reloads them. An UpdateFailed
 * update may show the no-network dialog. Kinds without a case do nothing.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.ui.common.MelneLinActivity;
import com.torrelio.ui.favoritepayments.BaseFavoriteFragment;
import com.torrelio.util.UpdateKind;
import com.torrelio.util.UpdateListener.UpdateExtras;

public class FavoriteUpdateListener extends UpdateSubscriber{

    final BaseFavoriteFragment fragment;

    public FavoriteUpdateListener(BaseFavoriteFragment fragment1, UpdateKind... kindsOfUpdates) {
        super(kindsOfUpdates);
        fragment = fragment1;
    }

    @Override
    protected void onUpdate2(final UpdateKind kindOfUpdate, Bundle bundle) {
        switch (kindOfUpdate) {
            case BaseDictionaries:
                fragment.refreshFavoritesList();
                break;
            case Favorites:
                // sHasRequested is static, so the flag is shared by all fragment instances; it is
                // set before the reload starts.
                BaseFavoriteFragment.sHasRequested.set(true);
                fragment.reloadFavorites();
                break;
            case UpdateFailed:
                // The bundle must be non-null here; a missing key reads as 0 and is therefore
                // ignored.
                final int statusByNetwork = bundle.getInt(UpdateExtras.UpdateFailedStatusByNetwork.name());
                // Only status -4 is handled: the no-network dialog appears and null is passed to
                // makeTheOnlyVisibleView. The host must be a MelneLinActivity.
                if (statusByNetwork == (-4)) {
                    ((MelneLinActivity) fragment.getActivity()).showNoNetworkDialog();
                    fragment.makeTheOnlyVisibleView(null, false);
                }
                break;
        }
    }
}
