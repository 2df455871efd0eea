/*
 * Click handler that closes the RefillNavigationPanel overlay through hideOverlay; clicking when
 * the panel is already closed changes nothing.
 */
package melnelin;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final RefillNavigationPanel owner;

    CloseClickListener(RefillNavigationPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.hideOverlay();
    }
}
