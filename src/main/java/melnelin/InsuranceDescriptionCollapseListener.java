/*
 * Collapses the activity's conditions view when clicked and rewires the clicked view so its next
 * click runs the activity's expand listener, with the link text reset to the expand text.
 * Conditions are inflated before the conditions view is fetched;
 * InsuranceDescriptionExpandListener makes the opposite swap.
 */
package melnelin;

import android.view.View;
import android.widget.TextView;

import com.torrelio.ui.insurance.InsuranceServiceFirstPageActivity;

public class InsuranceDescriptionCollapseListener implements View.OnClickListener {
    final InsuranceServiceFirstPageActivity activity;

    public InsuranceDescriptionCollapseListener(InsuranceServiceFirstPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        InsuranceServiceFirstPageActivity.inflateConditionsFor(activity);

        ViewAnimations.collapse(InsuranceServiceFirstPageActivity.getConditionsView(activity));
        view.setOnClickListener(InsuranceServiceFirstPageActivity.getExpandClickListener(activity));
        TextView editText = InsuranceServiceFirstPageActivity.getExpandLink(activity);
        editText.setText(InsuranceServiceFirstPageActivity.getExpandText(activity));
    }
}
