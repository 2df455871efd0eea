/*
 * Base list adapter for timestamped items that groups rows under sticky headers, one per local
 * calendar day. getHeaderId maps each item to the start of its day, so neighbouring items on the
 * same day share a header. getHeaderView labels that header as today, yesterday or a formatted
 * date. The labels, the header inflater and the zone offset are fixed when the adapter is built.
 */
package melnelin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torrelio.R;
import com.torrelio.util.CalendarUtils;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public abstract class HistoryDateAdapter<ItemType extends Timestamped, ItemViewHolder>
        extends BaseListAdapter<ItemType, ItemViewHolder>
        implements StickyListHeadersAdapter {

    private String todayLabel;
    private String yesterdayLabel;
    private LayoutInflater inflater2;
    private Calendar calendar = Calendar.getInstance();
    /**
     * Raw UTC offset of the default zone in milliseconds, read once in the constructor and added
     * to timestamps before day bucketing.
     */
    private long timeZoneOffset;

    public HistoryDateAdapter(Context context) {
        super(context);
        inflater2 = LayoutInflater.from(context);
        todayLabel = context.getResources().getString(R.string.today);
        yesterdayLabel = context.getResources().getString(R.string.yesterday);
        timeZoneOffset = Calendar.getInstance().getTimeZone().getRawOffset();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderHolder holder;
        // A header is inflated only when the list offers no view to recycle; recycled views
        // already carry their HeaderHolder in the tag.
        if (convertView == null) {
            convertView = inflater2.inflate(R.layout.list_row_history_header, parent, false);
            holder = new HeaderHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }

        ItemType item = getItem(position);
        String dateTitle = todayLabel;

        // The one shared calendar is handed to each check rather than creating a new one per
        // header.
        if (CalendarUtils.isWithinToday(calendar, item.getTimestamp())) {
            dateTitle = todayLabel;
        } else if (CalendarUtils.isYesterday(calendar, item.getTimestamp())) {
            dateTitle = yesterdayLabel;
        } else {
            dateTitle = DateTimeUtils.formatDefaultDate(item.getTimestamp());
        }

        holder.titleView.setText(dateTitle);

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        ItemType item = getItem(position);
        // Shifts to local time, then drops the remainder of a day: with offset 10,800,000 and
        // timestamp 252,000,000, the sum 262,800,000 leaves 3,600,000, giving id 259,200,000 for
        // every item of that local day.
        long timestamp = item.getTimestamp() + timeZoneOffset;
        return timestamp - (timestamp % TimeUnit.DAYS.toMillis(1));
    }
}
