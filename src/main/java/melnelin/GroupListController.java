/*
 * Drives a list of service groups with debounced search. The constructor builds the group adapter
 * around a GroupTargetSelector, binds it to the list, and hands it, together with a
 * ServiceListAdapter for matches, to a ServiceSearchController. refresh reloads the groups from
 * ServiceGroupRegistry; setQuery stores the text and schedules SearchRunnable, which reads query
 * only when it runs. clearSearch and cancelSearch pass straight through to the search controller.
 */
package melnelin;

import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.torrelio.data.input.InputBundle;
import com.torrelio.ui.service.GroupListActivity;
import com.torrelio.ui.service.Operation;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class GroupListController
{
    /**
     * Created without a Looper, so it posts to the looper of the thread that builds the
     * controller.
     */
    private final Handler handler = new Handler();
    private final Runnable searchRunnable = new SearchRunnable(this);
    final ServiceSearchController searchController;
    private final ServiceGroupAdapter adapter;
    private final boolean isFavorites;
    private final boolean isAllServices;
    /**
     * Written by setQuery and read later by SearchRunnable on the handler's thread.
     */
    String query;

    public GroupListController(GroupListActivity activity, ListView listView, View emptyView,
                               final Operation operation, final boolean searchMode, boolean allServices,
                               ServiceTargetSelectCallback selectListener, final InputBundle defaults)
    {
        // The searchMode flag selects the favorites group list in refresh, and is also passed on
        // to the selector and the search controller.
        this.isFavorites = searchMode;
        this.isAllServices = allServices;
        GroupSelectListener groupSelectListener = new GroupTargetSelector(this, activity, searchMode, defaults);
        this.adapter = new ServiceGroupAdapter(activity, emptyView, operation, groupSelectListener);
        listView.setAdapter(this.adapter);
        this.adapter.attachTo(listView);

        ServiceListAdapter serviceAdapter = new ServiceListAdapter(activity, emptyView, selectListener);
        // The group adapter is the one shown for an empty query; the group target is null here.
        this.searchController = new ServiceSearchController(adapter, serviceAdapter, listView, emptyView, null, searchMode);
    }

    public void setQuery(String query)
    {
        this.query = query;
        // Debounce: typing "a", "ab" and "abc" less than 400 ms apart leaves one pending run,
        // which searches "abc" 400 ms after the last call.
        postSearch(searchRunnable);
    }

    private void postSearch(Runnable runnable)
    {
        // Removing first keeps at most one pending search for this runnable.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 400);
    }

    public void refresh()
    {
        Collection<ServiceGroup> groups;
        // All-services mode takes precedence over the favorites flag; it flattens every provider's
        // groups, skipping providers whose list is null or empty.
        if (isAllServices)
        {
            groups = new LinkedList<>();
            Collection<ServiceProvider> providers = ServiceGroupRegistry.getGroups();
            for(ServiceProvider provider : providers)
            {
                List<ServiceGroup> list = provider.getGroups();
                if (!CollectionUtils.isEmpty(list))
                    groups.addAll(list);
            }
        }
        else
        if (isFavorites)
            groups = ServiceGroupRegistry.getServiceGroupList();
        else
            groups = ServiceGroupRegistry.getTopLevelGroups();
        // A null or empty source still leaves the adapter with an empty list, which shows the
        // empty view.
        if (CollectionUtils.isEmpty(groups))
            adapter.setItems(Collections.<ServiceGroup>emptyList());
        else
            adapter.setItems(groups);
    }

    public void clearSearch()
    {
        searchController.clearQuery();
    }

    public void cancelSearch()
    {
        searchController.cancelSearch();
    }
}
