/*
 * On completion the services screen finishes with RESULT_CANCELED; the result is set before finish
 * so the calling activity receives it.
 */
package melnelin;

import android.app.Activity;

import com.torrelio.ui.service.ServicesListActivity;

public class ServicesListCompleteListener implements OnCompleteListener {
    final ServicesListActivity activity;

    public ServicesListCompleteListener(final ServicesListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
