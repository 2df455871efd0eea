package melnelin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

/**
 * Spinner that tells its selection callback whether a selection followed the user opening the
 * list, or was made by the code (setSelection, a new adapter).
 */
public class SelectionAwareSpinner extends Spinner {
    private boolean userInteracted;

    public SelectionAwareSpinner(Context context) {
        super(context);
    }

    public SelectionAwareSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectionAwareSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean performClick() {
        // The user opens the list; the next selection is theirs.
        userInteracted = true;
        return super.performClick();
    }

    public void setOnItemSelectedListener(final SpinnerSelectionCallback callback) {
        if (callback == null) {
            super.setOnItemSelectedListener(null);
            return;
        }
        super.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                boolean user = userInteracted;
                userInteracted = false;
                callback.onItemSelected(parent, view, position, id, user);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                boolean user = userInteracted;
                userInteracted = false;
                callback.onNothingSelected(parent, user);
            }
        });
    }
}
