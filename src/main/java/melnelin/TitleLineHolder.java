/*
 * Looks up a row's title text and top line once, when the holder is created from that row.
 */
package melnelin;

import android.view.View;
import android.widget.TextView;

import com.torrelio.R;

class TitleLineHolder {
    public TextView titleView;
    public View topLine;

    TitleLineHolder(View view) {
        titleView = (TextView) view.findViewById(R.id.title);
        topLine = view.findViewById(R.id.line_top);
    }
}
