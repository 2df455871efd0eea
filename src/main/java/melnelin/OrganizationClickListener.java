/*
 * Opens the organization search screen for an OrganizationField and passes the field's current
 * text under the name extra. The result returns to the field's activity under
 * OrganizationField.REQUEST_CODE.
 */
package melnelin;

import android.content.Intent;
import android.view.View;

import com.torrelio.ui.unicom.bankcheck.checkform.OrganizationSearchActivity;

class OrganizationClickListener implements View.OnClickListener
{
	final OrganizationField organizationField;

	OrganizationClickListener (OrganizationField organizationField) {
		this.organizationField = organizationField;
	}

	@Override
	public void onClick (View view)
	{
		UiUtils.hideSoftInput (organizationField.getDataView ());
		String s = organizationField.getStringValue ();
		Intent intent = new Intent (view.getContext (), OrganizationSearchActivity.class);
		intent.putExtra ("name", s);
		organizationField.getActivity ().startActivityForResult (intent, OrganizationField.REQUEST_CODE);
	}
}
