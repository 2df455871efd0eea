/*
 * One tile in the popular strip: a label and an icon inflated from a layout, bound to one
 * PopularItem at a time. The whole view is the click target, and a tap calls the item's
 * performAction. clear releases the item and drops it, so a tap after that does nothing.
 */
package melnelin;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrelio.R;

public class PopularServiceView extends RelativeLayout implements
        View.OnClickListener {

    private TextView label;

    private ImageView icon;

    private PopularItem item;

    public PopularServiceView(Context context) {
        super(context);
        inflate(context, R.layout.view_popular_service, this);
        icon = (ImageView) findViewById(R.id.icon);
        label = (TextView) findViewById(R.id.text);
        setOnClickListener(this);
    }

    public void clear() {
        if (item != null) {
            item.release();
            item = null;
        }
    }

    public boolean bind(PopularItem item) {
        // bind does not release an earlier item; the container calls clear before each bind.
        this.item = item;
        label.setText(this.item.getTitle());
        // The loadIcon result is returned so the caller can hide a tile that has nothing to show.
        return this.item.loadIcon(icon);
    }

    @Override
    public void onClick(View v) {
        if (item != null) {
            item.performAction();
        }
    }
}
