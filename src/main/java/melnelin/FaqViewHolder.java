/*
 * Row holder that adds the FAQ title and answer text views to the base item holder.
 */
package melnelin;

import android.widget.TextView;

public class FaqViewHolder extends ItemViewHolder {
    public TextView titleView;
    public TextView descriptionView;
}
