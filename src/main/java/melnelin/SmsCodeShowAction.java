package melnelin;

import com.torrelio.ui.mdm.SmsCodeFragment;

/**
 * Shows the action right away if the fragment is resumed, otherwise marks it as pending.
 */
public class SmsCodeShowAction implements Runnable {
    final SmsCodeFragment fragment;

    public SmsCodeShowAction(SmsCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // showAction runs only on a resumed fragment; otherwise actionInCache records it as
        // pending.
        if (fragment.isResumed()) {
            fragment.showAction();
        } else {
            fragment.actionInCache = true;
        }
    }
}
