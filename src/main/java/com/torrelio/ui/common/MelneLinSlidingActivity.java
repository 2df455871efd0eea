/*
 * Adds a left navigation drawer to MelneLinActivity. When isSlidingEnabled returns true, as it
 * does by default, a LeftMenuController is created in onCreate and initialised in onPostCreate. On
 * resume the drawer is refreshed and gets a profile listener, which it drops on pause; it also
 * gets the first chance at key-up events. Profile and hidden-menu update subscribers are
 * registered in onCreate unless the activity is already dead. The home button opens the drawer
 * once setupMenuActionBar has run, and setHideMenuOnStop lets a caller close the drawer on the
 * next stop.
 */
package com.torrelio.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.KeyEvent;

import com.torrelio.R;
import com.torrelio.util.UpdateKind;

import melnelin.LeftMenuController;
import melnelin.LeftMenuUpdateListener;
import melnelin.ProfileUpdateListener3;
import melnelin.ToolbarDecorator;
import melnelin.UpdateSubscriber;

public class MelneLinSlidingActivity extends MelneLinActivity {

    private boolean hideMenuOnStop = false;

    /**
     * Null when isSlidingEnabled is false; the instance methods check isSlidingEnabled before
     * using it.
     */
    private LeftMenuController slidingMenu;
    private final UpdateSubscriber profileUpdateListener = new ProfileUpdateListener3(this, UpdateKind.Profile);
    private final UpdateSubscriber leftMenuHiddenListener = new LeftMenuUpdateListener(this, UpdateKind.LeftMenuHiddenScreenUpdated);

    public static LeftMenuController getSlidingMenu(MelneLinSlidingActivity activity) {
        return activity.slidingMenu;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An activity that is already finishing or destroyed gets no drawer and no update
        // listeners.
        if (!isDead()) {
            if (isSlidingEnabled()) {
                slidingMenu = new LeftMenuController(this);
            }
            registerUpdateListeners();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (isSlidingEnabled()) {
            this.slidingMenu.init();
        }
    }

    @Override
    protected void navigateUp() {
        // setupMenuActionBar sets the MENU icon type; any other type keeps the normal up
        // navigation.
        if (actionBarIconType == ActionBarIconType.MENU) {
            showLeftMenu();
        } else {
            super.navigateUp();
        }
    }

    @Override
    protected ToolbarDecorator createToolbarDecorator() {
        return isSlidingEnabled() ? new ToolbarDecorator(this, 1) : super.createToolbarDecorator();
    }

    protected void registerUpdateListeners() {
        addUpdateListener(profileUpdateListener);
        addUpdateListener(leftMenuHiddenListener);
    }

    public void setupMenuActionBar() {
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setHomeAsUpIndicator(R.drawable.action_bar_menu);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setIcon(R.drawable.action_bar_melnelin_logo);
            ab.setHomeButtonEnabled(true);
            ab.setDisplayShowTitleEnabled(false);
            this.actionBarIconType = ActionBarIconType.MENU;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent calls, such as a subclass's
        // isSlidingEnabled check, see the newest extras.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isSlidingEnabled()) {
            // Registered here and unregistered in onPause, so the drawer only listens while the
            // screen is resumed.
            slidingMenu.registerProfileListener();
            slidingMenu.updateHeader();
            slidingMenu.updateMenuIfChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isSlidingEnabled()) {
            slidingMenu.unregisterProfileListener();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // One-shot: the flag is cleared before closing, so later stops leave the drawer alone.
        if (hideMenuOnStop) {
            hideMenuOnStop = false;
            hideLeftMenu();
        }
    }

    public void hideLeftMenu() {
        if (isSlidingEnabled()) {
            slidingMenu.closeDrawer();
        }
    }

    public void showLeftMenu() {
        if (isSlidingEnabled()) {
            // The analytics event is logged only when a drawer exists to open.
            trackEvent(R.string.analytics_group_home, R.string.analytics_event_global_left_menu);

            slidingMenu.openDrawer(Gravity.LEFT);
        }
    }

    public boolean isSlidingEnabled() {
        return true;
    }

    public boolean isProfileSelectable() {
        return true;
    }

    public void setHideMenuOnStop(boolean hide) {
        this.hideMenuOnStop = hide;
    }

    public void onOpenMenu() {
        hideKeyboard();
    }

    public void onCloseMenu() {
        /* NO-OP*/
    }

    public void refreshSlidingMenu() {
        if (isSlidingEnabled()) {
            slidingMenu.updateHeader();
            slidingMenu.updateMenuIfChanged();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The drawer sees the key first; returning true consumes the event, so the parent never
        // gets it.
        if (isSlidingEnabled() && slidingMenu.handleBackKey(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
