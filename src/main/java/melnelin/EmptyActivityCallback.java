package melnelin;

import com.torrelio.ui.common.EmptyActivity;

/**
 * Finishes the activity as soon as the operation reports completion.
 */
public class EmptyActivityCallback implements OnCompleteListener {
    final EmptyActivity activity;

    public EmptyActivityCallback(EmptyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        activity.finish();
    }
}
