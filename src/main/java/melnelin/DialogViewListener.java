package melnelin;

import android.os.Parcelable;
import android.view.View;

/**
 * Implemented by activities that fill in the view of a container dialog before it is shown; the
 * key and object are the pair passed to DialogContainerFragment.show.
 */
public interface DialogViewListener {
    void onCreateDialog(View view, int key, Parcelable data);
}
