/*
 * Wraps an error layout made of a description text and a retry button.
 */
package melnelin;

import android.view.View;
import android.widget.TextView;

import com.torrelio.R;

public final class ErrorPanel {

    private View rootView;
    private TextView descriptionView;
    private View retryButton;

    /**
     * The root view must contain R.id.description and R.id.retry_btn; the listener is attached to
     * the button once, here.
     */
    public ErrorPanel(View root, View.OnClickListener listener) {
        this.rootView = root;
        descriptionView = (TextView) rootView.findViewById(R.id.description);
        retryButton = rootView.findViewById(R.id.retry_btn);
        retryButton.setOnClickListener(listener);
    }

    public void showError(int descrId, boolean retry) {
        rootView.setVisibility(View.VISIBLE);
        descriptionView.setText(descrId);
        // INVISIBLE, not GONE, keeps the button's space, so the layout does not shift when retry
        // is off.
        retryButton.setVisibility(retry ? View.VISIBLE : View.INVISIBLE);
    }

    public void hide() {
        rootView.setVisibility(View.GONE);
    }
}
