/*
 * Click handler for the Google row: starts the route in the Google maps app, or opens its store
 * page if it is missing, then closes the overlay.
 */
package melnelin;

import android.view.View;

class GoogleClickListener implements View.OnClickListener {
    final RefillNavigationPanel owner;

    GoogleClickListener(RefillNavigationPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.openInGoogleMaps();
        owner.hideOverlay();
    }
}
