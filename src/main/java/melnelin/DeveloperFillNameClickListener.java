/*
 * Fills the activity's version edit field with DeviceInfo.getVersionName().
 */
package melnelin;

import android.view.View;

import com.torrelio.ui.dev.DeveloperPageActivity;

public class DeveloperFillNameClickListener implements View.OnClickListener {


    final DeveloperPageActivity activity;

    public DeveloperFillNameClickListener(DeveloperPageActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onClick(View view) {
        DeveloperPageActivity.getVersionEdit(activity).setText(DeviceInfo.getVersionName());
        // Setting the selection after setText puts the caret after the inserted text.
        DeveloperPageActivity.getVersionEdit(activity).setSelection(DeveloperPageActivity.getVersionEdit(activity).length());
    }

}
