/*
 * When run, shows the link-card info dialog under the activity's cancelled-dialog id, with the
 * info title and the final flag set to false.
 */
package melnelin;

import com.torrelio.R;
import com.torrelio.ui.service.CommonPaymentActivity;

public class LinkCardInfoRunnable implements Runnable {

    final CommonPaymentActivity activity;

    public LinkCardInfoRunnable(CommonPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DialogHelper.showInfoDialogWithId(activity,
                CommonPaymentActivity.getCancelledDialogId(),
                R.string.dialog_title_info,
                R.string.link_card_payment_info_text,
                false);
    }
}
