/*
 * Click handler that opens the add-template screen for the FavoriteCreateAuto operation through
 * the fragment's host activity.
 */
package melnelin;

import android.view.View;

import com.torrelio.ui.favoritepayments.AutoPaymentsFragment;
import com.torrelio.ui.favoritepayments.FavoritePaymentsActivityNew;
import com.torrelio.ui.service.Operation;

public class AutoPaymentAddClickListener implements View.OnClickListener {

    final AutoPaymentsFragment fragment;

    public AutoPaymentAddClickListener(AutoPaymentsFragment fr) {
        fragment = fr;
    }

    @Override
    public void onClick(View v) {
        // getActivity() returns null while the fragment is detached, so the click then does
        // nothing; a host of any other type makes this cast throw.
        FavoritePaymentsActivityNew f = (FavoritePaymentsActivityNew) fragment.getActivity();
        if (f != null) {
            f.startAddTemplateActivity(Operation.FavoriteCreateAuto);
        }
    }
}
