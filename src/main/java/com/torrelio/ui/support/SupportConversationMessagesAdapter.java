/*
 * Flattens support conversation messages into list rows and renders them in a ListView.
 * setMessages sorts the messages with messageComparator and expands each one into up to three
 * kinds of ItemHolder: a date delimiter row when it starts a new day, a text row when it has
 * content, and one image row per attachment. getItemViewType maps each entry to one of six row
 * layouts. getView inflates and tags a view per type, then binds text, payment details or a Glide
 * image load. The image load listener receives the adapter so it can call loadImageFor to load the
 * image again.
 */
package com.torrelio.ui.support;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

import com.torrelio.R;
import com.torrelio.bundleddata.images.PresetIconManager.PresetIconType;
import com.torrelio.data.dto.SupportConversationMessage;
import com.torrelio.data.dto.SupportConversationMessage.MessageType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import melnelin.CollectionUtils;
import melnelin.ImageLoadListener2;
import com.bumptech.glide.Glide;
import melnelin.InputFieldBinder;
import melnelin.HistoryItemHolder2;
import melnelin.ImageTextHolder;
import melnelin.MessageTimeComparator;
import melnelin.ServiceReportHelper;
import melnelin.TextFormatUtils;
import com.torrelio.data.model.SupportPaymentExtraInfo;
import melnelin.DateTimeUtils;

public class SupportConversationMessagesAdapter extends BaseAdapter {
    /**
     * Sorts messages in place inside setMessages before day delimiters are computed, so where
     * delimiters fall depends on this ordering.
     */
    private static final Comparator<SupportConversationMessage> messageComparator = new MessageTimeComparator();

    /**
     * Flat row model where each entry is one list row, so getCount, getItem and getView index
     * straight into it.
     */
    private List<ItemHolder> items;
    private LayoutInflater inflater;

    // Lets the image load listener trigger another load of the same image.
    public static void loadImageFor(SupportConversationMessagesAdapter adapter, String thumbUrl, ImageView target) {
        adapter.loadImage(thumbUrl, target);
    }

    @Override
    public Object getItem(int position) {
        return getHolder(position);
    }

    public SupportConversationMessagesAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        items = new ArrayList<ItemHolder>();
    }

    /**
     * Rebuilds all rows from scratch and sorts the caller's list in place; a null or empty list
     * leaves zero rows. Example: messages with content and no attachments at 10:00 and 15:00 on
     * one day and 09:00 the next give delimiter, text, text, delimiter, text.
     */
    public void setMessages(List<SupportConversationMessage> messages) {
        items.clear();
        if (!CollectionUtils.isEmpty(messages)) {
            Collections.sort(messages, messageComparator);
            // epochDay holds the last moment of the most recently delimited day; starting it at
            // time zero makes the first message with a positive timestamp open a new day.
            Calendar epochDay = Calendar.getInstance();
            epochDay.setTimeInMillis(0);
            Calendar messageDay = Calendar.getInstance();

            for (SupportConversationMessage message : messages) {
                messageDay.setTimeInMillis(message.getDateMillis());
                // A delimiter is added only when the message falls after 23:59:59.999 of the last
                // delimited day; a later message on that same day is not after it and adds none.
                if (messageDay.after(epochDay)) {
                    setEndOfDay(epochDay, messageDay.getTimeInMillis());
                    ItemHolder timeHolder = new ItemHolder(messageDay.getTimeInMillis());
                    items.add(timeHolder);
                }
                // Messages with empty content get no text row but can still produce image rows
                // below.
                if (!TextUtils.isEmpty(message.getContent())) {
                    ItemHolder textHolder = new ItemHolder(message);
                    items.add(textHolder);
                }
                List<String> attachments = message.getAttachments();
                if (!attachments.isEmpty()) {
                    // The attachment index is stored so getView can fetch this attachment's URL
                    // from the message later.
                    for (int i = 0; i < attachments.size(); i++) {
                        ItemHolder item = new ItemHolder(message, i);
                        items.add(item);
                    }
                }
            }
        }
        // Makes the ListView re-query count and rows after every rebuild, including the one that
        // only cleared the list.
        notifyDataSetChanged();
    }

    /**
     * Moves epochDay to the last millisecond of the message's calendar day in the default time
     * zone, mutating it in place so setMessages reuses one Calendar.
     */
    private void setEndOfDay(Calendar epochDay, long timeInMillis) {
        epochDay.setTimeInMillis(timeInMillis);
        epochDay.set(Calendar.HOUR_OF_DAY, 23);
        epochDay.set(Calendar.MINUTE, 59);
        epochDay.set(Calendar.SECOND, 59);
        epochDay.set(Calendar.MILLISECOND, 999);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public ItemHolder getHolder(int index) {
        return items.get(index);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Must cover every value getItemViewType returns, 0 through 5, since ListView requires each
     * view type to be below this count.
     */
    @Override
    public int getViewTypeCount() {
        return 6;
    }

    /**
     * Answer messages take precedence, so an answer with payment info still maps to 1; only
     * non-answer text rows with payment info map to 5.
     */
    @Override
    public int getItemViewType(int i) {
        ItemHolder holder = getHolder(i);
        switch (holder.type) {
            case TIME_DELIM:
                return 0;
            case IMAGE:
                if (holder.message.getType() == MessageType.SUPPORT_ANSWER) {
                    return 3;
                }
                return 4;
            default:
                if (holder.message.getType() == MessageType.SUPPORT_ANSWER) {
                    return 1;
                }
                if (holder.paymentInfo != null) {
                    return 5;
                }
                return 2;
        }
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        int type = getItemViewType(i);
        // ListView hands back recycled views only of the same view type, so a tagged
        // ImageTextHolder always matches the layout inflated for that type.
        if (convertView == null) {
            HistoryItemHolder2 paymentHolder = null;
            switch (type) {
                case 0:
                    convertView = inflater.inflate(R.layout.list_row_support_time_delim, viewGroup, false);
                    break;
                case 1:
                    convertView = inflater.inflate(R.layout.list_row_support_answer_text, viewGroup, false);
                    break;
                case 2:
                    convertView = inflater.inflate(R.layout.list_row_support_question_text, viewGroup, false);
                    break;
                case 3:
                    convertView = inflater.inflate(R.layout.list_row_support_answer_image, viewGroup, false);
                    break;
                case 4:
                    convertView = inflater.inflate(R.layout.list_row_support_question_image, viewGroup, false);
                    break;
                case 5:
                    convertView = inflater.inflate(R.layout.list_row_support_question_payment, viewGroup, false);
                    // Only payment rows get a HistoryItemHolder2; for all other types the
                    // ImageTextHolder is built with null.
                    paymentHolder = new HistoryItemHolder2(convertView);
                    break;
            }

            ImageTextHolder holder = new ImageTextHolder(convertView, paymentHolder);
            convertView.setTag(holder);
        }

        ImageTextHolder holder = (ImageTextHolder) convertView.getTag();
        ItemHolder item = getHolder(i);

        if (type == 0) {
            holder.titleView.setText(item.text);
        } else if (type == 1 || type == 2) {
            // Text rows exist only for messages with non-empty content, so getContent is non-empty
            // here; trimming drops surrounding whitespace.
            holder.titleView.setText(item.message.getContent().trim());
        } else if (type == 5) {
            HistoryItemHolder2 historyHolder2 = holder.historyHolder;
            InputFieldBinder.setText(historyHolder2.userNameView, item.paymentInfo.getTitle());
            InputFieldBinder.setText(historyHolder2.descriptionView, item.paymentInfo.getDescription());
            InputFieldBinder.setText(historyHolder2.dateView, item.paymentInfo.getDate());

            CharSequence formattedAmount = TextFormatUtils.formatAmountWithCurrency(item.paymentInfo.getAmount(), false);
            CharSequence amount = TextUtils.concat(item.paymentInfo.getSign(), formattedAmount);
            InputFieldBinder.setText(historyHolder2.totalView, amount);

            ServiceReportHelper.showServiceIconByIdFor(item.paymentInfo.getServiceId(),
                    item.paymentInfo.getMsisdn(),
                    item.paymentInfo.getServiceType(),
                    historyHolder2.avatarIcon,
                    PresetIconType.HOME_PAGE);

        } else {
            String imageString = item.message.getAttachments().get(item.imageIndex);
            // Records on the ImageView, under R.id.image_url, which attachment URL it is currently
            // showing.
            holder.imageView.setTag(R.id.image_url, imageString);
            loadImage(imageString, holder.imageView);
        }

        return convertView;
    }

    /**
     * Each load builds a new ImageLoadListener2 bound to this adapter and draws into a
     * GlideDrawableImageViewTarget with a cross-fade.
     */
    private void loadImage(String thumbUrl, ImageView target) {
        Glide.with(target.getContext())
                .load(thumbUrl)
                .crossFade()
                .listener(new ImageLoadListener2(this))
                .into(new GlideDrawableImageViewTarget(target));

    }

    /**
     * Row model whose type decides which fields are set: TIME_DELIM uses only text, IMAGE uses
     * message and imageIndex, and MESSAGE uses message and paymentInfo, which may be null.
     */
    public static final class ItemHolder {
        int imageIndex;
        SupportPaymentExtraInfo paymentInfo;
        String text;
        SupportConversationMessage message;
        Type type;

        ItemHolder(SupportConversationMessage msg, int imgIdx) {
            type = Type.IMAGE;
            message = msg;
            imageIndex = imgIdx;
        }

        ItemHolder(long millis) {
            type = Type.TIME_DELIM;
            // Formats the date once when the row is built, so getView only has to set the text.
            text = DateTimeUtils.formatShortYearDate(millis);
        }

        ItemHolder(SupportConversationMessage msg) {
            type = Type.MESSAGE;
            message = msg;
            paymentInfo = msg.getExtraInfo();
        }

        public enum Type {
            MESSAGE,
            IMAGE,
            TIME_DELIM;
        }
    }
}
