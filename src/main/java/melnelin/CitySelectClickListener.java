/*
 * Opens the city picker for its field: it hides the keyboard, then starts the picker activity from
 * the field's activity, passing the field's description as an extra and using the city request
 * code.
 */
package melnelin;

import android.content.Intent;
import android.view.View;

import com.torrelio.ui.mdm.MdmFormCitiesActivity;

class CitySelectClickListener implements View.OnClickListener {
    final CityField owner;

    CitySelectClickListener(final CityField owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        UiUtils.hideSoftInput(owner.getDataView());
        final Intent inputIntent = new Intent(v.getContext(), MdmFormCitiesActivity.class);
        inputIntent.putExtra("BUNDLE_DESCRIPTION", owner.description);
        owner.getActivity().startActivityForResult(inputIntent, CityField.REQUEST_SELECT_CITY);
    }
}
