/*
 * Holds the views of one report row; UserReportListAdapter.createHolder fills every field and tags
 * the clickable views with the holder so the click listeners can find the row.
 */
package melnelin;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder for report list items.
 */
final class ReportViewHolder extends ViewPair {
    public TextView paymentIdText;
    public TextView dateText;
    public TextView amountText;
    public ImageView avatarImage;
    public View payAction;
    public View favoriteAction;
}
