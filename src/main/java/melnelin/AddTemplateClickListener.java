/*
 * Opens the screen for adding a new favorite template when clicked, by asking the activity that
 * hosts the favorites fragment to start it with the FavoriteCreate operation.
 */
package melnelin;

import android.view.View;

import com.torrelio.ui.favoritepayments.FavoritePaymentsActivityNew;
import com.torrelio.ui.favoritepayments.FavoritePaymentsFragment;
import com.torrelio.ui.service.Operation;

public class AddTemplateClickListener implements View.OnClickListener {
    final FavoritePaymentsFragment fragment;

    public AddTemplateClickListener(FavoritePaymentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // getActivity returns null once the fragment is detached, and then the click does nothing;
        // the cast assumes the fragment is hosted by FavoritePaymentsActivityNew.
        FavoritePaymentsActivityNew activity = (FavoritePaymentsActivityNew) fragment.getActivity();
        if (activity != null) {
            activity.startAddTemplateActivity(Operation.FavoriteCreate);
        }
    }
}
