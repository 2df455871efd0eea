/*
 * Caches the text view of one choice row so binding skips the lookup.
 */
package melnelin;

import android.view.View;
import android.widget.TextView;

import com.torrelio.R;

class NameValueHolder {
    TextView text;

    NameValueHolder(View view) {
        this.text = (TextView) view.findViewById(R.id.field_text);
    }
}
