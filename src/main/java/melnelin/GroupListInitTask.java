/*
 * Runnable that makes the group list screen's content visible and then refreshes its groups
 * through the activity's searchController.
 */
package melnelin;

import com.torrelio.ui.service.GroupListActivity;

public class GroupListInitTask implements Runnable
{
    final GroupListActivity activity;

    public GroupListInitTask(GroupListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        UiUtils.setVisible(activity, android.R.id.content, true);
        activity.searchController.refresh();
    }
}
