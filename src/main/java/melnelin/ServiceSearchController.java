/*
 * Switches a list between a default adapter and search results. search ignores a query equal to
 * currentQuery, cancels any running search and starts a ServiceSearchTask; the task reports back
 * by setting currentQuery, filling serviceAdapter and calling updateAdapter. An empty query
 * cancels the search and restores the default adapter. updateAdapter swaps adapters and rewires
 * click handling and the footer toggle.
 */
package melnelin;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.torrelio.R;
import com.torrelio.data.model.GroupTarget;

public class ServiceSearchController
{
    private final View emptyView;
    private final ListAdapter listAdapter;
    private final ListView listView;
    final ServiceListAdapter serviceAdapter;
    final boolean isSearchMode;
    final GroupTarget groupTarget;
    /**
     * Set only by a delivered search, so it names the query whose results are on screen; empty
     * means none.
     */
    String currentQuery = "";
    /**
     * Non-null only while a search runs; cleared on cancel or on delivery.
     */
    AsyncTask<?, ?, ?> searchTask;

    public ServiceSearchController(ListAdapter listAdapter, final ServiceListAdapter serviceAdapter, final ListView listView,
                                   final View emptyView, GroupTarget groupTarget, boolean isSearchMode)
    {
        this.serviceAdapter = serviceAdapter;
        this.listAdapter = listAdapter;
        this.listView = listView;
        this.emptyView = emptyView;
        this.groupTarget = groupTarget;
        this.isSearchMode = isSearchMode;
    }

    public void cancelSearch()
    {
        if (searchTask != null)
        {
            // Passing true also interrupts the background thread if the task is already running.
            searchTask.cancel(true);
            searchTask = null;
        }
    }

    void updateAdapter(ListAdapter adapter)
    {
        // Keep the scroll position while the adapter is swapped or refreshed
        int index = listView.getFirstVisiblePosition();
        View v = listView.getChildAt(0);
        // The first child's top offset, 0 when the list has no children, is restored together with
        // the index at the end.
        int top = (v == null) ? 0 : v.getTop();

        // For the same adapter only the data changed, so the adapter UiUtils.getWrappedAdapter
        // returns is notified instead of being set again.
        if (listView.getAdapter() != adapter)
        {
            listView.setAdapter(adapter);
            // The footer is whatever view the list carries under the listView_footer tag; it is
            // acted on only when it is a ToggleFrameLayout.
            View footer = (View)listView.getTag(R.id.listView_footer);
            if (adapter instanceof ServiceListAdapter)
            {
                ((ServiceListAdapter)adapter).attachToListView(listView);

                // Search results hide the footer toggle while keeping its state.
                if (footer != null && footer instanceof ToggleFrameLayout)
                    ((ToggleFrameLayout)footer).hideKeepingState();
            }
            else
                if (adapter instanceof ServiceGroupAdapter)
                {
                    ServiceGroupAdapter groupAdapter = (ServiceGroupAdapter)adapter;
                    groupAdapter.attachTo(listView);

                    if (footer != null && footer instanceof ToggleFrameLayout)
                    {
                        ToggleFrameLayout toggle = (ToggleFrameLayout)footer;
                        // Returning to groups flips the footer toggle, and its new visibility
                        // decides compact mode; without a toggle footer the groups are shown in
                        // full.
                        toggle.toggle();
                        groupAdapter.setCompact(toggle.isVisibleNow());
                    }
                    else
                        groupAdapter.setCompact(false);
                }
        }
        else
            ((BaseAdapter)UiUtils.getWrappedAdapter(listView)).notifyDataSetChanged();
        // The empty view follows the adapter's item count.
        UiUtils.setVisible(emptyView, adapter.getCount() == 0);
        // Example: if the third row was first visible with its top 12 pixels above the list, the
        // new adapter opens at index 2 with top -12.
        listView.setSelectionFromTop(index, top);
    }

    public void search(String query)
    {
        // TextUtils.isEmpty also treats null as empty.
        if (TextUtils.isEmpty(query))
        {
            cancelSearch();
            updateAdapter(listAdapter);
            currentQuery = "";
        }
        else
        if (!currentQuery.equals(query))
        {
            // Reached only for a query different from currentQuery; since currentQuery changes
            // only on delivery, repeating a query whose task is still running cancels and restarts
            // it.
            cancelSearch();

            searchTask = new ServiceSearchTask(this, query).executeTask(query);
        }
    }

    public void clearQuery()
    {
        // Resets only the remembered query so the next search with the same text runs again; the
        // list and any running task are left as they are.
        currentQuery = "";
    }
}
