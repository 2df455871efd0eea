/*
 * Lets the user search organizations by a typed query and returns either the chosen organization
 * or just the typed text to the calling activity. The action-bar search view is expanded at once,
 * and collapsing it finishes the screen; queries reach searchOrganizations through the static
 * runQuery. Results are paged in steps of 20 in two phases: first by searchOffset against
 * searchTotal while searchPending is true, then by listOffset against listTotal. Each step is sent
 * through dataGetHelper.reload. Loaded items come back through setOrganizations, and
 * updateListState then decides which of the initial, progress, empty and list views is visible.
 */
package com.torrelio.ui.unicom.bankcheck.checkform;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.data.request.RequestType;
import com.torrelio.ui.common.DataGetHelper;
import com.torrelio.ui.common.MelneLinSlidingActivity;

import java.util.List;

import melnelin.ActionSearchView;
import melnelin.EndlessScrollListener;
import melnelin.ListRowProgressFooter;
import melnelin.OrganizationAdapter;
import melnelin.OrganizationLoaderCallback;
import melnelin.OrganizationProgressListener;
import melnelin.OrganizationQueryListener;
import melnelin.OrganizationScrollListener;
import melnelin.UnicomOrganizationInfo;

public class OrganizationSearchActivity extends MelneLinSlidingActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ActionSearchView searchView;
	private MenuItem searchMenuItem;

	/**
	 * Created in onCreate and tied to the activity lifecycle through the resume, pause and destroy
	 * overrides below.
	 */
	private DataGetHelper<UnicomOrganizationInfo> dataGetHelper;

	private View initialView;
	private View progressView;

	private ListView listView;
	private View sendMyContainer;
	private View nothingFoundView;
	private View emptyView;
	private TextView sendMyText;
	private View footerView;

	/**
	 * Paging state. Offsets advance by 20 per page, and both totals start at 0 for each new query.
	 * Totals are otherwise set only through setListTotal and setSearchTotal. searchPending marks
	 * that the first phase is still running.
	 */
	private int listTotal;
	private int listOffset;
	private int searchTotal;
	private int searchOffset;
	private boolean searchPending;

	private OrganizationAdapter adapter;

	private String query;
	private EndlessScrollListener scrollListener;

	/**
	 * These static accessors let the query, scroll and loader objects built with this activity
	 * reach its private fields and view-switching methods.
	 */
	public static int setSearchTotal(final OrganizationSearchActivity activity, final int searchTotal) {
		activity.searchTotal = searchTotal;
		return searchTotal;
	}

	public static OrganizationAdapter getAdapter(final OrganizationSearchActivity activity) {
		return activity.adapter;
	}

	public static void runQuery(final OrganizationSearchActivity activity, final String s) {
		activity.searchOrganizations(s);
	}

	public static void setOrganizations(final OrganizationSearchActivity activity, final List<UnicomOrganizationInfo> organizations) {
		activity.showOrganizations(organizations);
	}

	public static int setListTotal(final OrganizationSearchActivity activity, final int listTotal) {
		activity.listTotal = listTotal;
		return listTotal;
	}

	public static String getQuery(final OrganizationSearchActivity activity) {
		return activity.query;
	}

	public static boolean checkValidQuery(final OrganizationSearchActivity activity, final String s) {
		return activity.isValidQuery(s);
	}

	public static String setQuery(final OrganizationSearchActivity activity, final String s) {
		activity.query = s;
		return s;
	}

	public static ActionSearchView getSearchView(final OrganizationSearchActivity activity) {
		return activity.searchView;
	}

	public static void showInitial(final OrganizationSearchActivity activity) {
		activity.showInitialView();
	}

	public static boolean isSearchPending(final OrganizationSearchActivity activity) {
		return activity.searchPending;
	}

	public static int getSearchOffset(final OrganizationSearchActivity activity) {
		return activity.searchOffset;
	}

	public static int getListOffset(final OrganizationSearchActivity activity) {
		return activity.listOffset;
	}

	public static void showEmptyState(final OrganizationSearchActivity activity) {
		activity.showNothingFound();
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_unicom_organization_search);
		// Built before the views are looked up. Requests go out only through reload in
		// searchOrganizations.
		this.dataGetHelper = new DataGetHelper<UnicomOrganizationInfo>(new OrganizationLoaderCallback(this, null), new OrganizationProgressListener(this), RequestType.UnicomOrganizations, DataGetHelper.DataGetType.ONLY_SEND_REQUEST);
		this.initialView = this.findViewById(R.id.initial_view);
		this.emptyView = this.findViewById(R.id.empty);
		this.progressView = this.findViewById(R.id.progress);
		this.listView = (ListView)this.findViewById(R.id.list);
		this.sendMyContainer = this.findViewById(R.id.send_my_container);
		// nothingFoundView and sendMyText live inside sendMyContainer, so hiding the container
		// hides them too.
		this.nothingFoundView = this.sendMyContainer.findViewById(R.id.nothing_found);
		this.sendMyText = (TextView)this.sendMyContainer.findViewById(R.id.send_my);
		this.sendMyContainer.setOnClickListener(this);
		this.footerView = new ListRowProgressFooter(this);
		// The footer is added as not selectable, so item clicks land only on adapter rows and the
		// position passed to onItemClick indexes the adapter directly.
		this.listView.addFooterView(this.footerView, null, false);
		this.listView.setOnItemClickListener(this);
		this.adapter = new OrganizationAdapter(this);
		this.listView.setAdapter(this.adapter);
		this.scrollListener = new OrganizationScrollListener(this);
		this.listView.setOnScrollListener(scrollListener);
		this.showInitialView();
	}

	// Same query: advances to the next page of 20; new query: resets paging and starts over.
	private void searchOrganizations(final String s) {
		if(TextUtils.equals(this.query, s)) {
			// First phase: advance searchOffset by one page. Once it reaches searchTotal, the
			// phase ends and the method calls itself to start the second phase.
			if(this.searchPending) {
				this.searchOffset += 20;
				// Example with searchTotal 35: offsets 0 and 20 load pages, and 40 ends the phase.
				// The nested call finds listOffset and listTotal both 0, shows the list because
				// searchTotal is not 0, and reloads. The return here then skips a second reload.
				if(this.searchOffset >= this.searchTotal) {
					this.searchPending = false;
					this.searchOrganizations(s);
					return;
				}
				this.showResultsList();
			} else if(this.listOffset == 0 && this.listTotal == 0) {
				if(this.searchTotal != 0) {
					this.showResultsList();
				}
			} else {
				this.listOffset += 20;
				// Past the last page no request is sent, and the footer is set to GONE (8).
				if(this.listOffset >= this.listTotal) {
					this.footerView.setVisibility(8);
					return;
				}
				this.showResultsList();
			}
		} else {
			// New query: the send-as text is updated, all counters go back to 0, searchPending
			// restarts the first phase, and the scroll listener's reset is called.
			this.query = s;
			this.showLandingScreen();
			this.listOffset = 0;
			this.searchOffset = 0;
			this.listTotal = 0;
			this.searchTotal = 0;
			this.searchPending = true;
			this.showProgressView();
			scrollListener.reset();
		}
		this.dataGetHelper.reload();
	}

	private void showResultsList() {
		// Visibility values used throughout: 0 is VISIBLE, 4 is INVISIBLE, 8 is GONE.
		this.emptyView.setVisibility(4);
		this.initialView.setVisibility(4);
		this.progressView.setVisibility(4);
		this.listView.setVisibility(0);
		this.sendMyContainer.setVisibility(0);
		this.footerView.setVisibility(0);
	}

	private void showProgressView() {
		this.listView.setVisibility(4);
		this.sendMyContainer.setVisibility(4);
		this.emptyView.setVisibility(4);
		this.initialView.setVisibility(4);
		this.progressView.setVisibility(0);
	}

	private void showInitialView() {
		this.listView.setVisibility(4);
		this.sendMyContainer.setVisibility(4);
		this.emptyView.setVisibility(4);
		this.progressView.setVisibility(4);
		this.initialView.setVisibility(0);
	}

	private void showNothingFound() {
		this.listView.setVisibility(4);
		this.initialView.setVisibility(4);
		this.progressView.setVisibility(4);
		this.emptyView.setVisibility(0);
		this.sendMyContainer.setVisibility(0);
		// The empty view and the send-as container are shown, while the nothing-found line inside
		// the container is removed.
		this.nothingFoundView.setVisibility(8);
	}

	private void updateListState() {
		// With items, the footer keeps its space but is invisible while more pages may come
		// (searchPending or a non-zero listTotal). Otherwise it is removed.
		if(!this.adapter.isEmpty()) {
			if(this.searchPending || this.listTotal != 0) {
				this.footerView.setVisibility(4);
			} else {
				this.footerView.setVisibility(8);
			}
			this.initialView.setVisibility(4);
			this.progressView.setVisibility(4);
			this.emptyView.setVisibility(4);
			this.listView.setVisibility(0);
			this.sendMyContainer.setVisibility(0);
			this.nothingFoundView.setVisibility(0);
			return;
		}
		// An empty page while the first phase is pending calls searchOrganizations again with the
		// same query. That moves on to the next page or the second phase instead of showing
		// nothing found.
		if(this.searchPending) {
			this.searchOrganizations(this.query);
			return;
		}
		this.showNothingFound();
	}

	private void showLandingScreen() {
		this.sendMyText.setText(this.getString(R.string.unicom_organization_send_as, this.query));
	}

	private void showOrganizations(final List<UnicomOrganizationInfo> adapterItems) {
		// Items are set before updateListState, because that method branches on adapter.isEmpty().
		this.adapter.setItems(adapterItems);
		this.updateListState();
	}

	@Override
	public void onResume() {
		super.onResume();
		this.dataGetHelper.resume();
	}

	@Override
	public void onPause() {
		super.onPause();
		this.dataGetHelper.pause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.dataGetHelper.destroy();
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		super.onCreateOptionsMenu(menu);
		this.searchView = new ActionSearchView(this);
		(this.searchMenuItem = menu.add(0, R.id.menu_search, 0, R.string.services_search_hint)).setIcon(R.drawable.ic_action_bar_search);
		// 10 is SHOW_AS_ACTION_ALWAYS (2) plus SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW (8), so the
		// item can expand into and collapse from the search view.
		this.searchMenuItem.setShowAsAction(10);
		this.searchMenuItem.setActionView(this.searchView);
		this.searchView.setOnQueryTextListener(new OrganizationQueryListener(this));
		MenuItemCompat.setOnActionExpandListener(this.searchMenuItem, new MenuItemCompat.OnActionExpandListener() {
			@Override
			public boolean onMenuItemActionExpand(MenuItem item) {
				return true;
			}

			@Override
			public boolean onMenuItemActionCollapse(MenuItem item) {
				// Collapsing the search view ends the screen, so the screen never stays open
				// without its search field.
				OrganizationSearchActivity.this.finish();
				return true;
			}
		});

		this.searchMenuItem.expandActionView();
		final String s = this.getIntent().getStringExtra("name");
		if(!TextUtils.isEmpty(s)) {
			// The extra is removed before the query is set, so a later rebuild of the menu does
			// not apply the same name again.
			this.getIntent().removeExtra("name");
			this.searchView.setQuery(s, true);
		}
		return true;
	}

	private boolean isValidQuery(final String s) {
		// An empty string counts as digits only and then fails the length test. Example: "abc"
		// passes, a 10- or 12-digit string passes, and "12345" fails.
		return !TextUtils.isDigitsOnly(s) || s.length() == 10 || s.length() == 12;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem menuItem) {
		boolean b;
		if(menuItem.getItemId() == android.R.id.home) {
			// Home opens the left menu only while the search view is iconified. Otherwise false is
			// returned and the item is not consumed here.
			if(this.searchView.isIconified()) {
				this.showLeftMenu();
				b = true;
			} else {
				b = false;
			}
		} else {
			b = super.onOptionsItemSelected(menuItem);
		}
		return b;
	}

	@Override
	public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
		final UnicomOrganizationInfo unicomOrganizationInfo = (UnicomOrganizationInfo)this.adapter.getItem(position);
		final Intent intent = new Intent();
		// UnicomFormActivity.onActivityResult reads name, id and is_comp from this result; -1 is
		// RESULT_OK.
		intent.putExtra("name", unicomOrganizationInfo.getName());
		intent.putExtra("id", unicomOrganizationInfo.getId());
		intent.putExtra("inn", unicomOrganizationInfo.getInn());
		intent.putExtra("is_comp", unicomOrganizationInfo.isCompany());
		this.setResult(-1, intent);
		this.finish();
	}

	@Override
	public void onClick(final View view) {
		switch(view.getId()) {
			case R.id.send_my_container: {
				final Intent intent = new Intent();
				// Only the typed query is returned, with no id or is_comp. The form's result
				// handler then takes its fallback branches for the organization fields.
				intent.putExtra("name", this.query);
				this.setResult(-1, intent);
				this.finish();
				return;
			}
			default:
				break;
		}
	}
}
