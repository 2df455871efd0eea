/*
 * Handles taps on drawer rows. A row for another activity starts that activity and carries over a
 * pending guide type, while a row for the current activity only hides the menu.
 */
package melnelin;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.torrelio.guide.GuideType;
import com.torrelio.ui.common.LeftMenu;
import com.torrelio.ui.common.MelneLinSlidingActivity;

public class LeftMenuItemClickListener implements AdapterView.OnItemClickListener {

	private final MelneLinSlidingActivity activity;


	public LeftMenuItemClickListener(MelneLinSlidingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// getItemAtPosition goes through the list's own adapter, so the header and out-of-range
		// positions give null; those rows, and rows with no target activity, are ignored.
		LeftMenuItem item = (LeftMenuItem) parent.getItemAtPosition(position);
		if (item != null) {
			Class targetActivity = item.getTargetActivity();
			if (targetActivity != null) {
				boolean isCurrentActivity = activity.getClass() == targetActivity;
				if (!isCurrentActivity) {
					Intent intent = new Intent();

					// CLEAR_TOP for Main drops the activities above an existing Main instance
					// instead of stacking a new one.
					if (item.getLeftMenu() == LeftMenu.Main) {
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					}
					intent.putExtra("EXTRA_FROM_SLIDING_MENU", true);
					intent.setClass(activity, targetActivity);
					// A pending guide type is copied to the new screen and removed from this
					// intent, so it is forwarded only once.
					if (activity.getIntent().hasExtra("EXTRA_GUIDE_TYPE")) {
						GuideType guideType = (GuideType) ParcelUtils.getEnumOrNull(activity.getIntent().getExtras(), "EXTRA_GUIDE_TYPE", GuideType.class);
						ParcelUtils.putEnumExtra(intent, "EXTRA_GUIDE_TYPE", guideType);
						activity.getIntent().removeExtra("EXTRA_GUIDE_TYPE");
					}
					activity.setHideMenuOnStop(true);
					activity.startActivity(intent);
				} else {
					activity.hideLeftMenu();
				}
			}
		}
	}

}
