/*
 * Request listener that shows SupportConversationActivity's alert footer when requests start; its
 * other callbacks keep NoOpRequestListener's behaviour.
 */
package melnelin;

import com.torrelio.ui.support.SupportConversationActivity;

class SupportConversationReloader extends NoOpRequestListener {

    final SupportConversationActivity activity;

    SupportConversationReloader(SupportConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestsStarted() {
        SupportConversationActivity.showAlertFooter(activity);
    }
}
