/*
 * Backs the support conversations list. It holds its own list of SupportMessage items, which
 * updateMessages replaces and sorts newest first. Each item is drawn as a row with the first
 * question text and a short date. Rows are inflated once, get a ConversationRowHolder as their
 * tag, and are reused when the list recycles them. Each item's id is its conversation id.
 */
package melnelin;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.data.dto.SupportMessage;
import com.torrelio.ui.support.SupportConversationsListActivity;

import java.util.ArrayList;
import java.util.Collections;

public class SupportConversationsListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * Owned by the adapter: setMessages copies the given items in, so later changes to the
     * caller's list do not reach it.
     */
    private final ArrayList<SupportMessage> messages;
    private final SupportConversationsListActivity activity;

    public SupportConversationsListAdapter(SupportConversationsListActivity activity, RequestTypeSwitchMap switchMap) {
        this(activity);
    }

    /**
     * Replaces the adapter's content with the given messages.
     */
    public static void updateMessages(SupportConversationsListAdapter adapter, ArrayList list) {
        adapter.setMessages(list);
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    private SupportConversationsListAdapter(final SupportConversationsListActivity activity) {
        this.activity = activity;
        inflater = activity.getLayoutInflater();
        messages = new ArrayList<SupportMessage>();
    }

    private void setMessages(final ArrayList<SupportMessage> messages) {
        // Clearing first means an empty input leaves the list empty instead of keeping old items.
        this.messages.clear();
        if (!CollectionUtils.isEmpty(messages)) {
            this.messages.addAll(messages);
            // Sorted after copying, newest first; for example dates 1000 and 2000 end up in the
            // order 2000, 1000.
            Collections.sort(this.messages, new MessageDateComparator(this));
        }
        // Notified even when the list was emptied, so the view drops its old rows.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    public SupportMessage getMessage(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getMessage(position).getConversationId();
    }

    @Override
    public View getView(int position, View recycledView, ViewGroup parent) {
        View result;
        // A recycled row already carries its holder as tag, set when it was first inflated.
        if (recycledView != null) {
            result = recycledView;
        } else {
            result = inflater.inflate(R.layout.list_row_support, parent, false);
            ConversationRowHolder holder = new ConversationRowHolder();
            holder.questionNameView = (TextView) result.findViewById(R.id.questionNameTextView);
            holder.questionDateView = (TextView) result.findViewById(R.id.questionDateTextView);
            result.setTag(holder);
        }
        ConversationRowHolder holder = (ConversationRowHolder) result.getTag();
        SupportMessage message = messages.get(position);

        String question = message.getFirstMessage();
        // An empty first message falls back to the support_first_image_text string.
        if (TextUtils.isEmpty(question)) {
            question = activity.getString(R.string.support_first_image_text);
        }
        // Unread conversations get the green text colour and read ones the normal support colour;
        // both branches set it because a recycled row keeps the previous row's colour.
        if(message.isUnread()) {
            holder.questionNameView.setTextColor(activity.getResources().getColor(R.color.green_text_button));
        } else {
            holder.questionNameView.setTextColor(activity.getResources().getColor(R.color.support_text));
        }
        // Date is formatted from milliseconds by DateTimeUtils.formatShortYearDate.
        String date = DateTimeUtils.formatShortYearDate(message.getDateMillis());

        holder.questionNameView.setText(question);
        holder.questionDateView.setText(date);

        return result;
    }

}
