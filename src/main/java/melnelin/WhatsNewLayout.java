/*
 * Base what's-new panel: init inflates a shared layout and fills image, title, description,
 * height-measuring texts and button text from abstract getters, then routes button clicks to
 * onActionClick. Subclasses supply the content and the action; dismissDialog closes the what's-new
 * dialog through the fragment manager set by setFragmentManager.
 */
package melnelin;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.ui.home.whatsnew.WhatsNewDialog;

public abstract class WhatsNewLayout extends FrameLayout {

    private FragmentManager fragmentManager;

    public WhatsNewLayout(Context context) {
        super(context);
        init(context);
    }

    /**
     * The getters run from the constructor, before any subclass constructor body, so they must not
     * rely on subclass fields assigned there.
     */
    private void init(Context context) {
        inflate(context, R.layout.fragment_whatsnew_base, this);
        ((ImageView) findViewById(R.id.whats_new_image)).setImageResource(getImageId());
        ((TextView) findViewById(R.id.whats_new_title)).setText(getTitle());
        ((TextView) findViewById(R.id.whats_new_description)).setText(getDescription());
        ((TextView) findViewById(R.id.whats_new_title_for_height)).setText(getTitleMaxHeight());
        ((TextView) findViewById(R.id.whats_new_description_for_height)).setText(getDescriptionMaxHeight());
        TextView actionBtnTextView = ((TextView) findViewById(R.id.whats_new_action_btn_text));
        actionBtnTextView.setText(getActionText());
        actionBtnTextView.setOnClickListener(new WhatsNewActionClickListener(this));

    }

    /**
     * Must be called before dismissDialog; without it dismissDialog does nothing.
     */
    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    protected abstract int getImageId();

    protected abstract String getTitle();

    protected abstract String getDescription();

    protected abstract String getTitleMaxHeight();

    protected abstract String getDescriptionMaxHeight();

    protected abstract String getActionText();

    protected abstract void onActionClick(View view);

    /**
     * Dismisses only when a fragment tagged WhatsNewDialog.TAG exists and is a DialogFragment;
     * otherwise nothing happens.
     */
    protected void dismissDialog() {
        if (fragmentManager != null) {
            Fragment fragment = fragmentManager.findFragmentByTag(WhatsNewDialog.TAG);
            if (fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).dismiss();
            }
        }
    }

}
