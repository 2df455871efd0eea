/*
 * List footer with two states, a progress indicator or a tappable error area, switched by its show
 * and hide methods. Taps on the error area go to the registered ErrorClickListener. Its own
 * setVisibility does nothing, so callers change what it shows only through these methods.
 */
package melnelin;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.torrelio.R;

public class ProgressErrorFooter extends FrameLayout implements View.OnClickListener {
    private View progress;
    private View errorContainer;
    private ErrorClickListener errorListener;

    public ProgressErrorFooter(Context context) {
        super(context);
        inflate(context, R.layout.view_footer_progress_error, this);
        progress = findViewById(R.id.progress);
        errorContainer = findViewById(R.id.error_container);
        errorContainer.setOnClickListener(this);
    }

    public void hideAll() {
        progress.setVisibility(View.GONE);
        errorContainer.setVisibility(View.GONE);
    }

    /**
     * Unlike hideAll, both views keep their space in the layout, so the footer's height stays the
     * same.
     */
    public void hideAllInvisible() {
        progress.setVisibility(View.INVISIBLE);
        errorContainer.setVisibility(View.INVISIBLE);
    }

    public void showProgress() {
        progress.setVisibility(View.VISIBLE);
        errorContainer.setVisibility(View.GONE);
    }

    public void showError() {
        progress.setVisibility(View.GONE);
        errorContainer.setVisibility(View.VISIBLE);
    }

    public void setOnErrorClickListener(ErrorClickListener listener) {
        this.errorListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only clicks on the error container are forwarded, and a tap is ignored when no listener
        // is set.
        switch (v.getId()) {
            case R.id.error_container:
                if (errorListener != null)
                    errorListener.onErrorClick();
                break;

            default:
                break;
        }
    }

    /**
     * Calls are swallowed, including those from list or layout code, so the frame keeps its
     * initial visibility and only its inner views change.
     */
    @Override
    @Deprecated
    public void setVisibility(int visibility) {
        // dummy
    }
}
