/*
 * Callback that receives a selected group's position, target, operation and result handler from
 * the group list.
 */
package melnelin;

import com.torrelio.data.model.GroupTarget;
import com.torrelio.ui.service.Operation;

public interface GroupSelectListener
{
    void onGroupSelected(int position, GroupTarget groupTarget, Operation operation, ResultHandler resultListener);
}
