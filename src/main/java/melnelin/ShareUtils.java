package melnelin;

import android.app.Activity;
import android.content.Intent;

/**
 * Sharing of plain text through the system chooser.
 */
public class ShareUtils {

    /**
     * Lets the user pick an app that sends the text; title heads the chooser.
     */
    public static void share(Activity activity, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setType("text/plain");
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
