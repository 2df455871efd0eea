/*
 * Background search for services matching one query: the registry lookup runs in doInBackground,
 * and the results are handed to the owning controller afterwards unless the task was cancelled.
 */
package melnelin;

import com.torrelio.data.model.ServiceInfo;

import java.util.List;

class ServiceSearchTask extends ExecutableTask<String, List<ServiceInfo>, List<ServiceInfo>>
{
    final ServiceSearchController owner;
    final String query;

    ServiceSearchTask(ServiceSearchController controller, String query)
    {
        owner = controller;
        this.query = query;
    }

    @Override
    protected List<ServiceInfo> doInBackground(String... args)
    {
        return queryServices(args);
    }

    @Override
    protected void onPostExecute(List<ServiceInfo> result)
    {
        deliverResults(result);
    }

    protected List<ServiceInfo> queryServices(String... args)
    {
        // Uses the controller's search mode and group target, with the first argument as the query
        // text.
        return ServiceGroupRegistry.findServicesByTarget(owner.isSearchMode, owner.groupTarget, args[0]);
    }

    protected void deliverResults(List<ServiceInfo> result)
    {
        // A cancelled, superseded task leaves currentQuery, the results and searchTask untouched.
        if (!isCancelled())
        {
            owner.currentQuery = query;
            owner.serviceAdapter.updateItems(result, owner.currentQuery);
            owner.updateAdapter(owner.serviceAdapter);
            owner.searchTask = null;
        }
    }
}
