/*
 * Holds a title and description pair and animates between two states: a title alone, and a shrunk,
 * raised title with the description faded in.
 */
package melnelin;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torrelio.R;

public class TitleDescriptionHolder {
    public TextView titleView;
    public TextView descriptionView;
    public int rowIndex;

    public TitleDescriptionHolder(View baseView, int row) {
        titleView = (TextView) baseView.findViewById(R.id.title);
        descriptionView = (TextView) baseView.findViewById(R.id.description);
        rowIndex = row;
    }

    public void clear() {
        showDescription("");
    }

    public void showDescription(CharSequence description) {
        // An empty argument keeps the current text, so clear only replays the animation when text
        // is already present.
        if (!TextUtils.isEmpty(description))
            descriptionView.setText(description);

        if (!TextUtils.isEmpty(descriptionView.getText())) {
            // The title shrinks to 80% and moves up half its height over 150 ms; before layout its
            // height is 0, so it doesn't move.
            titleView.animate().scaleX(0.8f).scaleY(0.8f).translationY(-titleView.getHeight()/2).setDuration(150);
            descriptionView.animate().alpha(1).setDuration(150);
        }
    }

    public void hideDescription() {
        // Restores full size and position and fades the description out over the same 150 ms.
        titleView.animate().scaleX(1).scaleY(1).translationY(0).setDuration(150);
        descriptionView.animate().alpha(0).setDuration(150);
    }
}
