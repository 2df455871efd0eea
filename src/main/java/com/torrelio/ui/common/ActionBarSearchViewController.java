/*
 * Adds a collapsible search item to a menu and keeps its query in step with the view. Query text
 * goes to the listener passed in. Collapsing the item, or the field losing focus while empty,
 * submits an empty query. An expand-on-creation request may come before or after init and is
 * applied once the menu item exists.
 */
package com.torrelio.ui.common;

import android.content.Context;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.torrelio.R;

public class ActionBarSearchViewController implements View.OnFocusChangeListener, MenuItemCompat.OnActionExpandListener {
    private SearchView searchView;
    private MenuItem menuItem;
    private SearchView.OnQueryTextListener queryListener;
    private boolean expandOnCreate;

    public ActionBarSearchViewController(SearchView.OnQueryTextListener queryListener) {
        this.queryListener = queryListener;
    }

    public void setExpandOnCreate(boolean expandOnCreate) {
        this.expandOnCreate = expandOnCreate;
        expandOnCreateIfNeeded();
    }

    public void init(Menu menu, Context context) {
        searchView = new SearchView(context);
        searchView.setOnQueryTextListener(queryListener);
        searchView.setOnQueryTextFocusChangeListener(this);
        menuItem = menu.add(0, R.id.menu_search, 0, R.string.services_search_hint);
        menuItem.setIcon(R.drawable.ic_action_bar_search);
        // ALWAYS keeps the icon in the bar, and COLLAPSE_ACTION_VIEW makes it expand into the
        // SearchView on tap.
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS
                | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        menuItem.setActionView(searchView);
        MenuItemCompat.setOnActionExpandListener(menuItem, this);
        expandOnCreateIfNeeded();
    }

    private void expandOnCreateIfNeeded() {
        // Expands at most once per request: the flag is cleared after use, and nothing happens
        // before init has created menuItem.
        if (expandOnCreate && menuItem != null) {
            menuItem.expandActionView();
            expandOnCreate = false;
        }
    }

    public void reset() {
        if (searchView != null && menuItem != null) {
            // An empty query is submitted before collapsing, so the listener sees the cleared
            // text.
            searchView.setQuery("", true);
            menuItem.collapseActionView();
        }
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        if (searchView != null) {
            searchView.setQuery("", true);
        }
        return true;
    }

    @Override
    public void onFocusChange(View view, boolean onFocus) {
        // Only an empty field collapses on focus loss; typed text keeps the search open.
        if (!onFocus && searchView != null && TextUtils.isEmpty(searchView.getQuery())) {
            reset();
        }
    }
}
