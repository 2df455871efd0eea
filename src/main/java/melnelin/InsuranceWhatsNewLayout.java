/*
 * Insurance variant of the what's-new panel: it supplies the image, localized title, description
 * and button text that WhatsNewLayout's init places into its views, and its button opens the
 * insurance list. The fragment manager is set right after super returns, so dismissDialog can find
 * the dialog when the button is pressed.
 */
package melnelin;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.ui.common.MelneLinActivity;
import com.torrelio.ui.insurance.InsuranceListActivity;

/**
 * Suppressed because the only constructor takes a MelneLinActivity rather than the standard view
 * constructor signatures.
 */
@SuppressLint("ViewConstructor")
public class InsuranceWhatsNewLayout extends WhatsNewLayout {

    public InsuranceWhatsNewLayout(MelneLinActivity activity) {
        super(activity);
        setFragmentManager(activity.getSupportFragmentManager());
    }

    @Override
    protected int getImageId() {
        return R.drawable.new_pic_ins_opt;
    }

    @Override
    protected String getTitle() {
        return LocalizationManager.getInstance().getTextForResource("InsuranceWhatsNew_Header", R.string.whats_new_insurance_title);
    }

    @Override
    protected String getDescription() {
        return LocalizationManager.getInstance().getTextForResource("InsuranceWhatsNew_Text", R.string.whats_new_insurance_description);
    }

    /**
     * The text put into the height-measuring title view is the displayed title itself.
     */
    @Override
    protected String getTitleMaxHeight() {
        return getTitle();
    }

    @Override
    protected String getDescriptionMaxHeight() {
        return getDescription();
    }

    @Override
    protected String getActionText() {
        return LocalizationManager.getInstance().getTextForResource("InsuranceWhatsNew_Button", R.string.whats_new_insurance_action);
    }

    @Override
    protected void onActionClick(View view) {
        // The event is tracked, the insurance list is opened, and then the dialog is dismissed.
        // The cast holds because this view is built from a MelneLinActivity.
        MelneLinApplication.trackUXEventWithGroup(R.string.analytics_group_whats_new_category, R.string.analytics_group_whats_new_insurance_label);
        MelneLinActivity activity = (MelneLinActivity) getContext();
        activity.startActivity(new Intent(activity, InsuranceListActivity.class));
        dismissDialog();
    }
}
