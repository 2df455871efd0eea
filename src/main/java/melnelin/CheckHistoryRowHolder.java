/*
 * Caches the four text views of one check history row, so the adapter can bind data without
 * repeating the findViewById lookups.
 */
package melnelin;

import android.view.View;
import android.widget.TextView;

import com.torrelio.R;

final class CheckHistoryRowHolder {
    TextView fullName;
    TextView created;
    TextView delim;
    TextView status;

    public CheckHistoryRowHolder(View row) {
        fullName = (TextView) row.findViewById(R.id.full_name);
        created = (TextView) row.findViewById(R.id.created);
        delim = (TextView) row.findViewById(R.id.delim);
        status = (TextView) row.findViewById(R.id.status);
    }
}
