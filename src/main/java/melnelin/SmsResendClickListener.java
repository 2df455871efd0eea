/*
 * Click handler for the resend link that shows the fragment's message and then asks its parent
 * activity to resend the SMS.
 */
package melnelin;

import android.view.View;

import com.torrelio.ui.mdm.SmsCodeFragment;

public class SmsResendClickListener implements View.OnClickListener {
    final SmsCodeFragment fragment;

    public SmsResendClickListener(SmsCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showMessage();
        fragment.getParentActivity().resendSms();
    }
}
