/*
 * Expands the activity's conditions view inside its content container when clicked. It then points
 * the clicked view's listener at the activity's info click listener and sets the link text to the
 * collapse string. The conditions are inflated before the view is fetched and animated.
 */
package melnelin;

import android.view.View;

import com.torrelio.R;
import com.torrelio.ui.insurance.InsuranceServiceFirstPageActivity;

public class InsuranceDescriptionExpandListener implements View.OnClickListener {
    final InsuranceServiceFirstPageActivity activity;

    public InsuranceDescriptionExpandListener(InsuranceServiceFirstPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        InsuranceServiceFirstPageActivity.inflateConditionsFor(activity);

        ViewAnimations.expand(InsuranceServiceFirstPageActivity.getConditionsView(activity), InsuranceServiceFirstPageActivity.getContentContainer(activity));
        view.setOnClickListener(InsuranceServiceFirstPageActivity.getInfoClickListener(activity));
        InsuranceServiceFirstPageActivity.getExpandLink(activity).setText(R.string.insurance_descr_link_collapse);
    }
}
