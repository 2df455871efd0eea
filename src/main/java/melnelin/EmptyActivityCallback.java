/*
 * Completion listener that finishes the held activity as soon as onComplete is called.
 */
package melnelin;

import android.app.Activity;

public class EmptyActivityCallback implements OnCompleteListener {
    final Activity activity;

    public EmptyActivityCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        activity.finish();
    }
}
