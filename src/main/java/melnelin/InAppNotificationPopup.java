/*
 * Popup window that shows one in-app notification caption over a MelneLinActivity, positioned by
 * the shared InAppPopupPolicy. Tapping the body goes to InAppContentClickListener, which may fire
 * the stored PendingIntent, and the close button goes to InAppCloseClickListener.
 * dismissAndAdvance runs the one-shot dismiss action and starts GcmBufferService with KEY_NEXT,
 * but does not close the window itself, so callers follow it with dismiss.
 */
package melnelin;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.gcm.GcmBufferService;
import com.torrelio.ui.common.MelneLinActivity;

public class InAppNotificationPopup extends AnchoredPopup {
    /**
     * Shared by all popups; it supplies the height and vertical offset for each activity.
     */
    private static final PopupLayoutProvider layoutPolicy = new InAppPopupPolicy();
    private Runnable dismissAction;
    private TextView captionView;
    PendingIntent pendingAction;

    public InAppNotificationPopup(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.notification_simple, null));
        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View contentView = getContentView();
        captionView = (TextView) contentView.findViewById(R.id.inapp_notification_caption);
        contentView.setOnClickListener(new InAppContentClickListener(this));
        setAnimationStyle(R.style.InAppNotification);
        contentView.findViewById(R.id.inapp_notification_close_button).setOnClickListener
                (new InAppCloseClickListener(this));
    }

    public void show(MelneLinActivity activity, PendingIntent intent) {
        // Stored before showing, replacing any previous intent, so a tap on the new content fires
        // the new intent.
        pendingAction = intent;
        show(activity, layoutPolicy);
    }

    public void setCaption(String caption) {
        InputFieldBinder.setText(captionView, caption);
    }

    public void setDismissAction(Runnable action) {
        dismissAction = action;
    }

    /**
     * The action is cleared after running, so it fires at most once per setDismissAction even if
     * this method is called again.
     */
    public void dismissAndAdvance() {
        if (dismissAction != null) {
            dismissAction.run();
            dismissAction = null;
        }
        // Runs whether or not an action was set, starting GcmBufferService through the application
        // context with KEY_NEXT set to true.
        Intent intent = new Intent(MelneLinApplication.getContext(), GcmBufferService.class);
        intent.putExtra("KEY_NEXT", true);
        MelneLinApplication.getContext().startService(intent);
    }
}
