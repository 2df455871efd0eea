/*
 * Orders conversation messages oldest first by their date in milliseconds.
 */
package melnelin;

import com.torrelio.data.dto.SupportConversationMessage;

import java.util.Comparator;

public final class MessageTimeComparator implements Comparator<SupportConversationMessage> {
    @Override
    public int compare(final SupportConversationMessage lhs, final SupportConversationMessage rhs) {
        return compareByTime(lhs, rhs);
    }

    public int compareByTime(final SupportConversationMessage lhs, final SupportConversationMessage rhs) {
        // Example: dates 1000 and 3000 give signum(-2000) = -1, so the earlier message sorts
        // first.
        return Long.signum(lhs.getDateMillis() - rhs.getDateMillis());
    }
}
