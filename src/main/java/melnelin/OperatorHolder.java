/*
 * Caches the label and icon views of one operator row, found by id once when the row is created.
 */
package melnelin;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrelio.R;

class OperatorHolder {
    TextView text;
    ImageView image;

    OperatorHolder(View view) {
        text = (TextView) view.findViewById(R.id.field_text);
        image = (ImageView) view.findViewById(R.id.field_image);
    }
}
