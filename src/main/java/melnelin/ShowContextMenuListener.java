/*
 * On any click, opens the context menu of the view given at construction, whichever view was
 * clicked; ImageChooser passes the same view for both.
 */
package melnelin;

import android.view.View;

class ShowContextMenuListener implements View.OnClickListener {
    final ImageChooser owner;
    final View view;

    ShowContextMenuListener(ImageChooser owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onClick(final View clickedView) {
        view.showContextMenu();
    }
}
