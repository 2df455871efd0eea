package melnelin;

import android.os.Bundle;

import com.torrelio.ui.service.GroupListActivity;
import com.torrelio.util.UpdateKind;

/**
 * Update subscriber for the given update kinds; each delivered update, whatever its kind or
 * arguments, refreshes the group list through the activity's searchController.
 */
public class GroupListUpdateListener extends UpdateSubscriber
{
    final GroupListActivity activity;

    public GroupListUpdateListener(GroupListActivity activity, UpdateKind... kinds)
    {
        super(kinds);
        this.activity = activity;
    }

    @Override
    public void onUpdate2(UpdateKind updateKind, Bundle arguments)
    {
        activity.searchController.refresh();
    }
}
