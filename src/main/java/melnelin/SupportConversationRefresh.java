/*
 * Reloads the support conversation and then sends the payment info, in that order, each time it
 * runs.
 */
package melnelin;

import com.torrelio.ui.support.SupportConversationActivity;

public class SupportConversationRefresh implements Runnable {
    final SupportConversationActivity activity;

    public SupportConversationRefresh(final SupportConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SupportConversationActivity.loadConversation(activity);
        SupportConversationActivity.sendPaymentInfo(activity);
    }
}
