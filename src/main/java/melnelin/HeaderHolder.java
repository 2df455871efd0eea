/*
 * Looks up the title TextView of a sticky date header row once, so HistoryDateAdapter can keep it
 * in the view tag.
 */
package melnelin;

import android.view.View;
import android.widget.TextView;

import com.torrelio.R;

class HeaderHolder {
    public TextView titleView;

    HeaderHolder(View convertView) {
        titleView = (TextView) convertView.findViewById(R.id.title);
    }
    }
