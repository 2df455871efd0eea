/*
 * Filters activity results before handling them. dispatchResult passes a result to onResult only
 * if the handler was built with alwaysDeliver, or if the code is RESULT_OK. onResult by default
 * forwards to handleResult without the activity. The default constructor leaves alwaysDeliver
 * false, and NO_OP is a shared instance that ignores results.
 */
package melnelin;

import android.app.Activity;
import android.content.Intent;

import com.torrelio.ui.common.MelneLinActivity;

public abstract class ResultHandler {

	public static final ResultHandler NO_OP = new NoOpResultHandler();

    private final boolean alwaysDeliver;

    protected ResultHandler(boolean alwaysDeliver) {
        this.alwaysDeliver = alwaysDeliver;
    }

    protected ResultHandler() {
        this(false);
    }

	public final void dispatchResult(MelneLinActivity activity, int resultCode, Intent data){
        if(alwaysDeliver || resultCode == Activity.RESULT_OK) {
            onResult(activity, resultCode, data);
        }
	}

    public void onResult(MelneLinActivity activity, int resultCode, Intent data){
        handleResult(resultCode, data);
    }

    public abstract void handleResult(int resultCode, Intent data);

}
