/*
 * Click handler that showOverlay attaches to the overlay gap; its onClick takes no action, so a
 * tap there leaves the panel as it is.
 */
package melnelin;

import android.view.View;

class GapClickListener implements View.OnClickListener {
    final RefillNavigationPanel owner;

    GapClickListener(RefillNavigationPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {

    }
}
