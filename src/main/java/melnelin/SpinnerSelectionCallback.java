/*
 * Selection callback like AdapterView.OnItemSelectedListener, plus a flag telling whether the
 * user's own tap caused the selection.
 */
package melnelin;

import android.view.View;
import android.widget.AdapterView;

public interface SpinnerSelectionCallback {
    void onItemSelected(AdapterView<?> parent, View view, int position, long id, boolean userSelect);
    void onNothingSelected(AdapterView<?> parent, boolean userSelect);
}
