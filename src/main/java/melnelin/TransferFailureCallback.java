/*
 * Completion listener for CheckActivity. Outside dev builds it reports an exception that records
 * whether the bundle was null. It then finishes the activity in either case.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.MelneLinApplication;
import com.torrelio.ui.unicom.bankcheck.check.CheckActivity;

public class TransferFailureCallback implements OnCompleteListener {

    final CheckActivity activity;
    final Bundle bundle;

    public TransferFailureCallback(CheckActivity activity, Bundle bundle) {
        this.activity = activity;
        this.bundle = bundle;
    }

    @Override
    public void onComplete() {
        if (!MelneLinApplication.isDevBuild()) {
            // The message ends with the result of the null check, for example "... params == null
            // true".
            ErrorReporter.report(new Exception(getClass().getSimpleName() + " error during transfer of Bundle object. params == null " + (bundle == null)));
        }
        activity.finish();
    }
}
