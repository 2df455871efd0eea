/*
 * Holder for outgoing rows that adds the progress image and the edit and close action views.
 */
package melnelin;

import android.view.View;
import android.widget.ImageView;

final class OutcomingViewHolder extends InvoiceViewHolder {

    ImageView progressImage;
    View editLayout;
    View deleteText;

    OutcomingViewHolder() {

    }
}
