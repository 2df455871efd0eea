package melnelin;

import android.view.View;

import com.torrelio.ui.unicom.bankcheck.description.DescriptionFragment;

public class DescriptionButtonListener implements View.OnClickListener{
    final DescriptionFragment fragment;

    public DescriptionButtonListener(DescriptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Recalculates the offer with the sum, term and initial fee currently set on the seek bar
        // controller.
        fragment.getMainActivity().recalculate(fragment.mSeekBarController.getSum(), fragment.mSeekBarController.getTerm(), fragment.mSeekBarController.getInitialFee());
    }
}
