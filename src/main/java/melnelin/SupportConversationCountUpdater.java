/*
 * Scrolls the support message list toward its end by passing the adapter's item count as the
 * target, for example position 12 when 12 messages are loaded.
 */
package melnelin;

import com.torrelio.ui.support.SupportConversationActivity;

public class SupportConversationCountUpdater implements Runnable {
    final SupportConversationActivity activity;

    public SupportConversationCountUpdater(final SupportConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        UiUtils.smoothScrollToPosition(SupportConversationActivity.getMessageList(activity),
                SupportConversationActivity.getMessagesAdapter(activity).getCount());
    }
}
