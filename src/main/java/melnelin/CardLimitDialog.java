package melnelin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the phone dialer with a support number filled in, so the user can call about the card.
 */
public class CardLimitDialog {

    public static void dial(Activity activity, String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }
}
