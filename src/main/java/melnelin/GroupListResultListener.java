package melnelin;

import android.app.Activity;
import android.content.Intent;

/**
 * Handles a result coming back to the group list: if the activity says it should finish, the
 * returned data is passed up as RESULT_OK and the activity finishes; otherwise nothing happens.
 */
class GroupListResultListener extends ResultHandler
{
    final ServiceGroupAdapter adapter;

    GroupListResultListener(final ServiceGroupAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void handleResult(int resultCode, Intent data)
    {
        if (adapter.activity.shouldFinish())
        {
            adapter.activity.setResult(Activity.RESULT_OK, data);
            adapter.activity.finish();
        }
    }
}
