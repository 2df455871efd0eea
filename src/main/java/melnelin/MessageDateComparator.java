/*
 * Orders support messages newest first by their date in milliseconds; equal dates compare as 0.
 * SupportConversationsListAdapter sorts its list with it.
 */
package melnelin;

import com.torrelio.data.dto.SupportMessage;

import java.util.Comparator;

class MessageDateComparator implements Comparator<SupportMessage> {

    final SupportConversationsListAdapter adapter;

    MessageDateComparator(SupportConversationsListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(final SupportMessage lhs, final SupportMessage rhs) {
        return compareByDate(lhs, rhs);
    }

    public int compareByDate(final SupportMessage lhs, final SupportMessage rhs) {
        // Example: 2000 against 1000 gives -1, so the later message sorts before the earlier one.
        if (lhs.getDateMillis() > rhs.getDateMillis()) {
            return -1;
        } else if (lhs.getDateMillis() < rhs.getDateMillis()) {
            return 1;
        } else {
            return 0;
        }
    }
}
