/*
 * Opens IdentificationHelpActivity from the owner field's activity when the attached view is
 * clicked.
 */
package melnelin;

import android.view.View;

import com.torrelio.ui.profile.IdentificationHelpActivity;

class IdentificationHelpClickListener implements View.OnClickListener {
    final CommissionField owner;

    IdentificationHelpClickListener(CommissionField owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        UiUtils.startActivity(owner.getActivity(), IdentificationHelpActivity.class);
    }
}
