/*
 * Puts a plain-text string on the system clipboard under the label "Report", using the application
 * context so callers need no Context of their own; any exception while getting the service or
 * setting the clip is caught, so the call reports no outcome.
 */
package melnelin;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.torrelio.MelneLinApplication;

public class ClipboardUtils {

    private static final String TAG = ClipboardUtils.class.getSimpleName();

    @SuppressLint("NewApi")
    public static void copyToClipboard(String content) {
        Context context = MelneLinApplication.getContext();
        try {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(
                    Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Report", content);
            clipboardManager.setPrimaryClip(clip);
        } catch (Exception e) {
            // clipboard failures are ignored
        }
    }

}
