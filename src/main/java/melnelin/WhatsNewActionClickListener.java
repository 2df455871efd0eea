/*
 * Forwards clicks on the what's-new action button to the layout's onActionClick, passing the
 * clicked view.
 */
package melnelin;

import android.view.View;

class WhatsNewActionClickListener implements View.OnClickListener {
    final WhatsNewLayout whatsNew;

    WhatsNewActionClickListener(WhatsNewLayout whatsNew) {
        this.whatsNew = whatsNew;
    }

    @Override
    public void onClick(View v) {
        whatsNew.onActionClick(v);
    }
}
