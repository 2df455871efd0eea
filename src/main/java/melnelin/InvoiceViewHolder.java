package melnelin;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View references for one invoice row. The fields are package-private, so adapter code in melnelin
 * sets them directly.
 */
public class InvoiceViewHolder extends ViewPair {
	ImageView avatar;
	ImageView statusIcon;
	TextView titleText;
	TextView subtitleText;
	TextView amountText;
	TextView dateText;
}
