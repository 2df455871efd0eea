/*
 * Click handler for a card's edit icon that toggles name editing on the view it was created for.
 */
package melnelin;

import android.view.View;

import com.torrelio.R;

class EditIconClickListener implements View.OnClickListener {
    final CardWithBalanceView view;

    EditIconClickListener(CardWithBalanceView view) {
        this.view = view;
    }

    @Override
    public void onClick(View clickedView) {
        // The state before the toggle picks the branch: leaving edit mode restores the edit icon
        // and reports the typed name through onCardNameChanged, while entering it shows the
        // confirm icon.
        boolean isInEditMode = view.nameContainer.isEditable();
        view.nameContainer.setCardNameEditable(!isInEditMode);

        if (isInEditMode) {
            view.editIcon.setImageResource(R.drawable.button_c2c_name_edit);
            view.onCardNameChanged(view.nameContainer.getCardName());
        } else {
            view.editIcon.setImageResource(R.drawable.button_c2c_name_confirm);
        }
    }
}
