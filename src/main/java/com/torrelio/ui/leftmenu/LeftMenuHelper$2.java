/*
 * Forwards drawer open and close events to the activity obtained from the given
 * LeftMenuController, calling onOpenMenu or onCloseMenu; slide and state-change events do nothing.
 */
package com.torrelio.ui.leftmenu;

import android.view.View;

import android.support.v4.widget.DrawerLayout.DrawerListener;
import melnelin.LeftMenuController;

public class LeftMenuHelper$2 implements DrawerListener {
    final LeftMenuController menuHelper;

    public LeftMenuHelper$2(LeftMenuController menuHelper) {
        this.menuHelper = menuHelper;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {}

    @Override
    public void onDrawerOpened(View drawerView) {
        LeftMenuController.getActivity(this.menuHelper).onOpenMenu();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        LeftMenuController.getActivity(this.menuHelper).onCloseMenu();
    }

    @Override
    public void onDrawerStateChanged(int newState) {}
}
