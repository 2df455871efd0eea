/*
 * Reacts to a group being picked in the list: records the choice in analytics and forwards a copy
 * of the target to the activity's onSelection.
 */
package melnelin;

import com.torrelio.R;
import com.torrelio.data.input.InputBundle;
import com.torrelio.data.model.GroupTarget;
import com.torrelio.ui.service.GroupListActivity;
import com.torrelio.ui.service.Operation;

class GroupTargetSelector implements GroupSelectListener
{
    final GroupListController controller;
    final GroupListActivity activity;
    final boolean isFavorite;
    final InputBundle inputBundle;

    GroupTargetSelector(final GroupListController controller, final GroupListActivity activity, final boolean isFavorite, final InputBundle inputBundle)
    {
        this.controller = controller;
        this.activity = activity;
        this.isFavorite = isFavorite;
        this.inputBundle = inputBundle;
    }

    @Override
    public void onGroupSelected(int position, GroupTarget groupTarget, Operation operation, ResultHandler listener)
    {
        // The analytics label is the localized description of the group that ServiceGroupRegistry
        // resolves for this target.
        activity.trackEvent(R.string.analytics_group_payments, R.string.analytics_event_payment_group_select,
                LocalizationManager.getInstance().getText(ServiceGroupRegistry.resolveGroupByTarget(groupTarget).getDescription()));
        // The copy keeps provider and group id but replaces the third flag with this selector's
        // isFavorite, which GroupListController sets from its searchMode.
        GroupTarget target = new GroupTarget(groupTarget.getProvider(), groupTarget.getGroupId(), isFavorite);
        activity.onSelection(position, target, operation, listener);
    }
}
