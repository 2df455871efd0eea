/*
 * Caches a conversation row's question and date views for reuse when rows are recycled.
 */
package melnelin;

import android.widget.TextView;

final class ConversationRowHolder {

    TextView questionNameView;
    TextView questionDateView;

}
