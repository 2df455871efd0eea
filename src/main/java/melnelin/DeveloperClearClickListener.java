/*
 * On click, shows a yes/no confirmation under the activity's clear request id, naming the table
 * selected in the table spinner. Nothing is cleared here; the action depends on the answer to that
 * request id.
 */
package melnelin;

import android.view.View;

import com.torrelio.R;
import com.torrelio.ui.dev.DeveloperPageActivity;

public class DeveloperClearClickListener implements View.OnClickListener {

    final DeveloperPageActivity activity;

    public DeveloperClearClickListener(DeveloperPageActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onClick(View view) {
        DialogHelper.showYesNoDialogText(activity, DeveloperPageActivity.getClearRequestId(), activity.getString(R.string.developer_clear), activity.getString(R.string.developer_clear_confirm, String.valueOf(DeveloperPageActivity.getTableSpinner(activity).getSelectedItem())));
    }


}
