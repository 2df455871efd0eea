/*
 * Handles a tap on the drawer header. When the activity allows profile selection, it flags the
 * activity to hide the menu on stop and opens UserProfileActivity; otherwise it just hides the
 * menu.
 */
package melnelin;

import android.view.View;

import com.torrelio.ui.profile.UserProfileActivity;

class ProfileHeaderClickListener implements View.OnClickListener {

	final LeftMenuController owner;

	ProfileHeaderClickListener(LeftMenuController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (LeftMenuController.getActivity(owner).isProfileSelectable()) {
			LeftMenuController.getActivity(owner).setHideMenuOnStop(true);
			UiUtils.startActivity(LeftMenuController.getActivity(owner), UserProfileActivity.class);
		} else {
			LeftMenuController.getActivity(owner).hideLeftMenu();
		}
	}
}
