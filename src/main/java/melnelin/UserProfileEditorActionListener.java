/*
 * Saves the profile from the keyboard: action id 6, or a key event with code 66, calls
 * trySaveProfile and returns its result; any other input returns false and is not consumed.
 */
package melnelin;

import android.view.KeyEvent;
import android.widget.TextView;

import com.torrelio.ui.profile.UserProfileActivity;

public class UserProfileEditorActionListener implements TextView.OnEditorActionListener
{
    final UserProfileActivity activity;

    public UserProfileEditorActionListener(UserProfileActivity userProfileActivity)
    {
        activity = userProfileActivity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event)
    {
        return actionId == 6 || (event != null && event.getKeyCode() == 66) ? UserProfileActivity.trySaveProfile(activity, false) : false;
    }
}
