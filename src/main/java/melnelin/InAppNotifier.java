/*
 * Singleton that shows pushes and other messages in one shared InAppNotificationPopup and hides it
 * automatically. show updates the caption, shows the popup with its intent, stores the dismiss
 * action and restarts a 5-second HidePopupTask on a main-looper Handler. hide closes the popup and
 * cancels that timer. showForPush builds text and intent from push JSON, vibrating first when the
 * ringer settings call for it.
 */
package melnelin;

import android.app.PendingIntent;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;

import com.torrelio.MelneLinApplication;
import com.torrelio.gcm.GcmActionType;
import com.torrelio.ui.common.MelneLinActivity;

import org.json.JSONObject;

public class InAppNotifier {
    /**
     * Built when the class is first used, so MelneLinApplication.getContext() must already return
     * a context by then.
     */
    private static final InAppNotifier instance = new InAppNotifier();
    private final Handler mainHandler;
    private final Runnable hideTask;
    final InAppNotificationPopup popup;

    public static InAppNotifier getInstance() {
        return instance;
    }

    private InAppNotifier() {
        mainHandler = new Handler(Looper.getMainLooper());
        popup = new InAppNotificationPopup(MelneLinApplication.getContext());
        hideTask = new HidePopupTask(this);
    }

    public void show(MelneLinActivity activity, String text, PendingIntent intent, Runnable actionOnDismiss) {
        // The caption goes through UiUtils.postOnMainThread, while the popup is shown directly on
        // the caller's thread.
        UiUtils.postOnMainThread(new CaptionUpdateTask(this, text), true);
        popup.show(activity, intent);
        popup.setDismissAction(actionOnDismiss);
        // Removing before posting keeps a single pending hide: a second show within 5000 ms
        // restarts the countdown, e.g. shows at 0 s and 3 s hide at 8 s.
        mainHandler.removeCallbacks(hideTask);
        mainHandler.postDelayed(hideTask, 5000L);
    }

    public void showForPush(MelneLinActivity activity, GcmActionType type, JSONObject data, Runnable onDismiss) {
        if (shouldVibrate2()) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(500);
        }
        String text = data.optString("text", "");
        // Missing text becomes empty; the text's hashCode is the request code, so pushes with
        // identical text share it.
        PendingIntent intent = PushIntentFactory.createPendingIntent(activity, type, data, text.hashCode());
        show(activity, text, intent, onDismiss);
    }


    private boolean shouldVibrate2() {
        Context context = MelneLinApplication.getContext();
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // API 16 (JELLY_BEAN) and newer check the ringer vibrate setting, older versions the
        // notification setting.
        int vibrateType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ?
                AudioManager.VIBRATE_TYPE_RINGER : AudioManager.VIBRATE_TYPE_NOTIFICATION;
        return audioManager.shouldVibrate(vibrateType);
    }

    /**
     * Closes without dismissAndAdvance, so no dismiss action or next-push request runs, then drops
     * any pending auto-hide.
     */
    public void hide() {
        popup.dismiss();
        mainHandler.removeCallbacks(hideTask);
    }
}
