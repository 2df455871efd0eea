/*
 * Shows or hides three child views of one root together: the title, the description and the cancel
 * button, each looked up once at construction. hide uses INVISIBLE rather than GONE, so the layout
 * keeps their space and the views around them do not shift.
 */
package melnelin;

import android.view.View;

import com.torrelio.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MultiStepViewVisibility {
    List<View> views = new ArrayList<View>(3);

    public MultiStepViewVisibility(View view) {
        this.views.add(view.findViewById(R.id.title));
        this.views.add(view.findViewById(R.id.description));
        this.views.add(view.findViewById(R.id.cancel_btn));
    }

    public void hide() {
        Iterator<View> it = this.views.iterator();
        while (it.hasNext()) {
            it.next().setVisibility(View.INVISIBLE);
        }
    }

    public void show() {
        Iterator<View> it = this.views.iterator();
        while (it.hasNext()) {
            it.next().setVisibility(View.VISIBLE);
        }
    }
}
