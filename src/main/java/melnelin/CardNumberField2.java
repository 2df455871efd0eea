/*
 * Controls a compound card row made of the card number edit, expiry and CVV sub-fields bound
 * inside the same layout, a card logo area and an optional camera scan button. The three
 * InputField models must be supplied through their setters before the view is bound, validity is
 * tracked or a BIN is applied, because those paths dereference them. A received appearance goes
 * through applyBinWithCheck, which recolours all three borders, restyles the logo area and
 * forwards the appearance to the BinApplyCallback. Validity changes on any of the three fields
 * reach callers through CardValidityListener.
 */
package melnelin;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.data.model.BinInfo;
import com.torrelio.data.validation.ValidationCode;

import io.card.payment.CardIOActivity;

public class CardNumberField2
extends BorderedInputField
{
	InputField cvvField;
	InputField expiryField;
	private Runnable hintRunnable;
	private TextView logoText;

	private EditText numberEdit;

	private ImageView logoImage;
	private View cardImage;
	private View numberView;

	/**
	 * Last appearance passed to applyBinWithCheck; it is kept even when no view is bound.
	 */
	private CardAppearance binInfo;
	private InputField numberField;
	private View scanButton;
	private BinApplyCallback binCallback;
	private View.OnClickListener scanClickListener = new ScanClickListener (this);

	public CardNumberField2 (InputField model)
	{
		super (model, new CardFieldState ());
	}

	private CardFieldState getCardFieldState ()
	{
		return (CardFieldState) getState ();
	}

	/**
	 * Keeps the whole row as this controller's view while the base class only sees the inner
	 * number field; getView returns the row.
	 */
	@Override
	public void setView (View view)
	{
		this.numberView = view;
		if (view == null)
			super.setView (null);
		else
			super.setView (view.findViewById (R.id.field_card_number));
	}

	@Override
	public void unbindView ()
	{
		// The sub-fields were bound by bindView, so their views are released here too.
		super.unbindView ();
		if (cvvField != null)
			cvvField.getController ().setView (null);
		if (expiryField != null)
			expiryField.getController ().setView (null);
		if (scanButton != null)
			scanButton.setOnClickListener (null);

	}

	/**
	 * Registers one shared listener on all three fields and reports the current validity at once,
	 * so the caller does not wait for the first edit.
	 */
	public void addValidityListener (ValidityCallback callback)
	{
		CardValidityListener listener = new CardValidityListener (this, callback);
		numberField.getController ().addChangeListener (listener);
		expiryField.getController ().addChangeListener (listener);
		cvvField.getController ().addChangeListener (listener);
		callback.onValidityChanged (isCardValid ());
	}

	public void setBinCallback (BinApplyCallback callback)
	{
		binCallback = callback;
	}

	final boolean isCardValid ()
	{
		// Each field passes when it is not required, or when it is non-empty and its controller
		// reports OK; for example, with CVV not required only expiry and number count.
		return ((!cvvField.isRequired () || (!TextUtils.isEmpty (cvvField.getStringValue ()) && cvvField.getController ().getValidationCode () == ValidationCode.OK))) &&
					 ((!expiryField.isRequired () || (!TextUtils.isEmpty (expiryField.getStringValue ()) && expiryField.getController ().getValidationCode () == ValidationCode.OK))) &&
					 ((!numberField.isRequired () || (!TextUtils.isEmpty (numberField.getStringValue ()) && numberField.getController ().getValidationCode () == ValidationCode.OK)));
	}

	@Override
	protected void bindView ()
	{
		super.bindView ();
		if (numberView == null)
			return;

		InputFieldController field1 = cvvField.getController ();
		InputFieldController field2 = expiryField.getController ();
		// View ids are set on the sub-field states before they are bound to the row's expiry and
		// CVV views.
		field1.getState ().setViewId (R.id.field_data_card_cvv);
		field2.getState ().setViewId (R.id.field_data_card_expiration);
		View view1 = numberView.findViewById (R.id.field_card_expiration);
		View view2 = numberView.findViewById (R.id.field_card_cvv);

		InputFieldBinder.bindField (getActivity (), view2, cvvField);
		InputFieldBinder.bindField (getActivity (), view1, expiryField);
		setShowDescription (false);
		((FieldLayoutView) expiryField.getController ()).setShowDescription (false);
		((FieldLayoutView) cvvField.getController ()).setShowDescription (false);
		View field3 = numberView.findViewById (R.id.field_card_number);

		numberEdit = (EditText) field3.findViewById (R.id.field_data);
		EditText edit2 = (EditText) view1.findViewById (R.id.field_data_card_expiration);
		EditText edit3 = (EditText) view2.findViewById (R.id.field_data_card_cvv);
		logoText = (TextView) numberView.findViewById (R.id.card_logo_text);
		cardImage = numberView.findViewById (R.id.card_image);
		logoImage = (ImageView) numberView.findViewById (R.id.card_logo_image);
		numberEdit.setTag (R.id.input_field_tag, "payment:card:number");
		edit2.setTag (R.id.input_field_tag, "payment:expiration:date");
		edit3.setTag (R.id.input_field_tag, "payment:card:cvv:new");

		scanButton = field3.findViewById (R.id.list_row_input_card_number_scan_card);
		edit2.setGravity (Gravity.LEFT);
		edit2.setEllipsize (TextUtils.TruncateAt.START);
		edit3.setGravity (Gravity.LEFT);
		edit3.setEllipsize (TextUtils.TruncateAt.START);
		UiUtils.linkFocusChain (numberView, new int[] { R.id.field_data, R.id.field_data_card_expiration, R.id.field_data_card_cvv });

		if (scanButton != null)
		{
			scanButton.setOnClickListener (scanClickListener);
			// The button stays visible only when the camera scanner reports that it can read
			// cards.
			boolean scan = CardIOActivity.canReadCardWithCamera ();
			UiUtils.setVisible (scanButton, scan);
		}
	}

	@Override
	public void refresh()
	{
		super.refresh ();
		// Re-runs the model's validation after each refresh so the shown state follows the value.
		source.validate (true);
	}

	public void setCardFieldFlag (boolean b)
	{
		getCardFieldState ().setFlag (b);
	}

	@Override
	public View getView ()
	{
		return numberView;
	}

	public void setCvvField (InputField field)
	{
		cvvField = field;
	}

	public void setExpiryField (InputField field)
	{
		expiryField = field;
	}

	public InputField getFieldModel ()
	{
		return numberField;
	}

	public void setNumberField (InputField numberField)
	{
		this.numberField = numberField;
	}

	public void setHint (String s)
	{
		numberEdit.setHint (s);
	}

	public void setOnComplete (Runnable hintRunnable)
	{
		this.hintRunnable = hintRunnable;
	}

	@Override
	public void setVisible (boolean visible)
	{
		super.setVisible (visible);
		UiUtils.setVisible (numberView, visible);
	}

	/**
	 * Clears all three fields before applying and passes the same appearance as check, so an
	 * UNKNOWN appearance gets the large style.
	 */
	public void applyBin (CardAppearance bin)
	{
		cvvField.reset ();
		numberField.reset ();
		expiryField.reset ();
		applyBinWithCheck (bin, bin);
	}

	public void applyBinWithCheck (CardAppearance bin, CardAppearance check)
	{
		binInfo = bin;
		// Without a bound view only the value is stored, and the callback is not called.
		if (numberView == null)
			return;

		// A pending appearance paints all three borders and errors red; anything else uses white.
		boolean unknown = BinInfo.isPending (bin);
		int color = unknown ? R.color.main_red : R.color.main_white;

		setBorderAndErrorColor (unknown, color);
		((BorderedInputField) expiryField.getController ()).setBorderAndErrorColor (unknown, color);
		((BorderedInputField) cvvField.getController ()).setBorderAndErrorColor (unknown, color);

		// The large placeholder style is chosen only when check is UNKNOWN, whatever bin is.
		CardViewStyler styler = check == BinInfo.UNKNOWN ? CardViewStyler.LARGE : CardViewStyler.SMALL;
		styler.applyBinPlaceholder (cardImage, logoText, logoImage, bin);
		if (binCallback != null)
			binCallback.onBinApply (binInfo);
	}

	public CardAppearance getBinInfo ()
	{
		return binInfo;
	}
}
