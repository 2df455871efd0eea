/*
 * Per-row view cache for the contacts list, plus the contact id and adapter position last bound to
 * that row.
 */
package melnelin;

import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

final class ContactViewHolder {
    ToggleButton checkBox;
    ImageView avatarView;
    ImageHolder avatarLoader;
    TextView nameView;
    long contactId;
    int position;
}
