/*
 * Runnable that moves the sticky list to the selection position held by the main adapter. It
 * reaches the activity through the HomeDataChangeListener that created it.
 */
package melnelin;

import com.torrelio.ui.home.v_2_1.HomePageActivityNew;

class HomeSelectionRestorer implements Runnable {
    final HomeDataChangeListener owner;

    HomeSelectionRestorer(HomeDataChangeListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Read when the task runs rather than when it was posted, so it reflects adapter changes
        // made in between.
        int pos = HomePageActivityNew.getMainAdapter(owner.activity).getSelectionPosition();
        HomePageActivityNew.getStickyListView(owner.activity).setSelection(pos);
    }
}
