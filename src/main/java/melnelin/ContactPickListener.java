package melnelin;

import com.torrelio.data.model.UserContactInfo;

/**
 * Listener which will receive callback on pick action.
 */
public interface ContactPickListener {
    public void onContactPicked(UserContactInfo contact);
}
