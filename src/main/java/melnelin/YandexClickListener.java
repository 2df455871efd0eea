/*
 * Click handler for the Yandex row: starts the route in the Yandex map app, or opens its store
 * page if it is missing, then closes the overlay.
 */
package melnelin;

import android.view.View;

class YandexClickListener implements View.OnClickListener {
    final RefillNavigationPanel owner;

    YandexClickListener(RefillNavigationPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.openInYandexMaps();
        owner.hideOverlay();
    }
}
