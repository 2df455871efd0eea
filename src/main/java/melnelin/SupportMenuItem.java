/*
 * MenuItem subtype that redeclares the action-view and show-as-action methods. It adds
 * support-library ActionProvider and action-expand listener accessors, whose setters return
 * SupportMenuItem so calls can be chained.
 */
package melnelin;

import android.support.v4.view.ActionProvider;
import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;
import android.view.View;

public interface SupportMenuItem extends MenuItem {
    @Override
    boolean collapseActionView();

    @Override
    boolean expandActionView();

    @Override
    View getActionView();

    ActionProvider getSupportActionProvider();

    @Override
    boolean isActionViewExpanded();

    @Override
    MenuItem setActionView(int resId);

    @Override
    MenuItem setActionView(View view);

    @Override
    void setShowAsAction(int actionEnum);

    @Override
    MenuItem setShowAsActionFlags(int actionEnum);

    SupportMenuItem setSupportActionProvider(ActionProvider actionProvider);

    SupportMenuItem setSupportOnActionExpandListener(MenuItemCompat.OnActionExpandListener listener);
}
