/*
 * Holds a credit-type row's title view, looked up once by id when the holder is made.
 */
package melnelin;

import android.view.View;
import android.widget.TextView;

import com.torrelio.R;

final class CreditTypeViewHolder {

    TextView titleView;

    public CreditTypeViewHolder(View item) {titleView = (TextView) item.findViewById(R.id.title);}
}
