package melnelin;

import com.torrelio.ui.service.ServicesListActivity;

/**
 * Closes the services list once the user has read why it could not open.
 */
public class ServicesListOpenFailedListener implements OnCompleteListener {
    final ServicesListActivity activity;

    public ServicesListOpenFailedListener(ServicesListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        activity.finish();
    }
}
