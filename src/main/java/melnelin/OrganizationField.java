/*
 * A text field whose value is picked on a separate search screen. Tapping either the edit or the
 * select button opens that screen, the edit itself takes no touch focus, and the button follows
 * the enabled and editable states.
 */
package melnelin;

import android.view.View;

import com.torrelio.R;

public class OrganizationField extends HelperTextFieldView
{
	public OrganizationField (InputField inputField)
	{
		super (inputField);
	}

	@Override
	public void unbindView ()
	{
		super.unbindView ();
		if (organizationButton != null)
			organizationButton.setOnClickListener (null);
		// The edit got the same click listener in bindView, so it is detached here too.
		if (getDataView () != null)
			getDataView ().setOnClickListener (null);
	}

	@Override
	protected void bindView ()
	{
		super.bindView ();

		View view = getView ();
		if (view == null)
			return;

		organizationButton = view.findViewById (R.id.select_organization);
		if (organizationButton != null)
			organizationButton.setOnClickListener (clickListener);

		View edit = getDataView ();
		if (edit != null)
		{
			edit.setOnClickListener (clickListener);
			// Typing is blocked in touch mode so that a tap goes to the search instead.
			edit.setFocusableInTouchMode (false);
		}
	}

	@Override
	public void applyEnabledState (boolean enabled)
	{
		super.applyEnabledState (enabled);
		UiUtils.setEnabled (organizationButton, enabled);
	}

	@Override
	public void onEditableChanged ()
	{
		super.onEditableChanged ();
		UiUtils.setVisible (organizationButton, isEditable ());
	}

	/**
	 * The value comes from the search screen, not from typing, so it is validated each time it is
	 * shown; an empty field shows no error yet.
	 */
	@Override
	public void updateToView ()
	{
		super.updateToView ();
		source.validate (true);
	}

	private final View.OnClickListener clickListener = new OrganizationClickListener (this);
	private View organizationButton;

	/**
	 * Taken once from NumberUtils.nextId when the class loads, and used to start the search for a
	 * result.
	 */
	public static final int REQUEST_CODE = NumberUtils.nextId ();
}
