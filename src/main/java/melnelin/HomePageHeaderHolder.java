/*
 * Looks up the title and right-arrow TextViews of a home page section header once, in the
 * constructor, and exposes them as public fields.
 */
package melnelin;

import android.view.View;
import android.widget.TextView;

import com.torrelio.R;

public class HomePageHeaderHolder {

    public TextView arrowRight;
    public TextView headerTitle;

    public HomePageHeaderHolder(View rootView) {
        arrowRight = (TextView) rootView.findViewById(R.id.arrow_right);
        headerTitle = (TextView) rootView.findViewById(R.id.home_page_header_title);
    }
}
