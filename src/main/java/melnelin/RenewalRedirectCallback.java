/*
 * Completes a renewal when the external redirect screen returns. Whatever the result code, it
 * refreshes the profile, shows the accepted toast and finishes the owner's activity with
 * RESULT_OK.
 */
package melnelin;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.util.UpdateKind;

class RenewalRedirectCallback extends ResultHandler {
    final RenewalPaymentHandler owner;

    RenewalRedirectCallback(RenewalPaymentHandler owner) {
        this.owner = owner;
    }

    @Override
    public void handleResult(int resultCode, Intent data) {
        MelneLinApplication.update(UpdateKind.Profile);
        ToastUtils.showStringToast(R.string.payment_status_accepted, Toast.LENGTH_LONG);
        owner.activity.setResult(Activity.RESULT_OK);
        owner.activity.finish();
    }
}
