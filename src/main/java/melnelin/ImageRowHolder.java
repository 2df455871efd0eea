/*
 * Caches the thumbnail and title views of a list row so an adapter looks them up once per inflated
 * view.
 */
package melnelin;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrelio.R;

class ImageRowHolder {
    TextView title;
    ImageView thumbnail;

    public ImageRowHolder(View view) {
        thumbnail = (ImageView) view.findViewById(R.id.thumbnail_image);
        title = (TextView) view.findViewById(R.id.titleText);
    }
}
