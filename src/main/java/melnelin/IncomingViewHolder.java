/*
 * Holder for incoming rows that adds the pay and reject action views.
 */
package melnelin;

import android.view.View;

final class IncomingViewHolder extends InvoiceViewHolder {
        View payLayout;
        View deleteText;

        IncomingViewHolder() {

        }
    }
