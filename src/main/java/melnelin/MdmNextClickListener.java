package melnelin;

import android.view.View;

import com.torrelio.ui.mdm.MdmActivationBaseFragment;

/**
 * Button click listener class that simply forwards click event to the received MdmActivationBaseFragment
 */
public class MdmNextClickListener implements View.OnClickListener {
    final MdmActivationBaseFragment fragment;

    /**
     * Creates new instance of MdmNextClickListener
     *
     * @param fragment receiver of click events.
     */
    public MdmNextClickListener(MdmActivationBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Passes the clicked view through unchanged; what Next does is left entirely to the
        // fragment for its step.
        fragment.onNextClick(v);
    }
}
