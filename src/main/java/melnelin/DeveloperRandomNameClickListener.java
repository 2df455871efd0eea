/*
 * Puts the device vendor string into both the vendor edit text and the vendor input field's value,
 * so the two show the same text.
 */
package melnelin;

import android.view.View;

import com.torrelio.ui.dev.DeveloperPageActivity;

public class DeveloperRandomNameClickListener implements View.OnClickListener {

    final DeveloperPageActivity activity;

    public DeveloperRandomNameClickListener(DeveloperPageActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onClick(View view) {
        // The vendor is read once, so both targets receive the same string even if a second call
        // returned another value.
        final String vendor = DeviceInfo.getVendor();
        DeveloperPageActivity.getVendorEdit(activity).setText(vendor);
        DeveloperPageActivity.getVendorEdit(activity).setSelection(DeveloperPageActivity.getVendorEdit(activity).length());
        DeveloperPageActivity.getVendorField(activity).setValue(vendor);
    }

}
