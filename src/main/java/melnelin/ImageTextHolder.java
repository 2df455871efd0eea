/*
 * Holds a row's text and image views, found by id, together with a HistoryItemHolder2 the caller
 * supplies, stored as given.
 */
package melnelin;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrelio.R;

public final class ImageTextHolder {

    public TextView titleView;
    public ImageView imageView;
    public HistoryItemHolder2 historyHolder;

    public ImageTextHolder(View item, HistoryItemHolder2 holder) {
        titleView = (TextView) item.findViewById(R.id.text);
        imageView = (ImageView) item.findViewById(R.id.image);
        this.historyHolder = holder;
    }

}
