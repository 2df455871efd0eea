/*
 * Shows the transfer amount field's helper text. The text is built from the current validation
 * code and value, the commission amount read from a separate number field, and the credit notices
 * among the validator's commission results. A TransferAmountValidator must be set through
 * setCommissionInfo before the view is bound, since bindView validates through it; setNumberField
 * also passes its field on to that validator when one is set. Below the text it may show an
 * attach-card link for users with no cards, and a why-click area while the amount is above the
 * limit.
 */
package melnelin;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.input.CommissionResult;
import com.torrelio.data.model.CardInfo;
import com.torrelio.data.model.CommissionType;
import com.torrelio.data.validation.ValidationCode;

import java.math.BigDecimal;
import java.util.Collection;

public class CommissionField extends HelperTextFieldView
{
	private static final String TAG = CommissionField.class.getSimpleName ();


	private final View.OnClickListener attachCardsClickListener = new RunnableClickListener(this);

	private final String commissionWith = resources.getString(R.string.payment_commission_with);
	private final String commissionAbove = resources.getString(R.string.payment_commission_above);
	private final String commissionBelow = resources.getString(R.string.payment_commission_below);
	private final String noMoneyNoHoney = resources.getString(R.string.payment_commission_no_money_no_honey);
	private View whyClickView;
	private InputField numberField;
	private TransferAmountValidator validator;
	private View attachCardsView;
	private SpannableString attachCardText;
	private Runnable onCommissionChanged;

	public CommissionField(InputField inputField)
	{
		super(inputField);
		clearChangeListeners();
		attachCardText = new SpannableString (resources.getString (R.string.payment_attach_card));
		// The whole attach-card caption is underlined and green; it is appended below the helper
		// text when the link is offered.
		attachCardText.setSpan(new UnderlineSpan(), 0, attachCardText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		attachCardText.setSpan(new ForegroundColorSpan(resources.getColor(R.color.main_green)), 0, attachCardText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	@Override
	public void unbindView ()
	{
		super.unbindView ();
		if (attachCardsView != null)
			attachCardsView.setOnClickListener (null);
	}

	@Override
	protected void bindView ()
	{
		super.bindView ();

		View view = getView ();
		if (view == null)
		{
			whyClickView = null;
			attachCardsView = null;
		}
		else
		{
			whyClickView = view.findViewById (R.id.field_why_click_delegate);
			// The layout must contain the why-click view; the attach-cards view is optional and is
			// checked.
			whyClickView.setOnClickListener (new IdentificationHelpClickListener(this));

			attachCardsView = view.findViewById (R.id.field_attach_cards_click_delegate);
			if (attachCardsView != null)
				attachCardsView.setOnClickListener (attachCardsClickListener);
		}

		// Validating before building the text makes the helper reflect the current value on every
		// bind.
		validator.validate (source);
		updateHelperText ();
	}

	@Override
	protected void onDataChanged ()
	{
		updateHelperText ();
	}

	protected void updateHelperText ()
	{
		if (numberField != null)
		{
			String numberS = numberField.getStringValue ();
			// The attach link needs both the validator's commission check flag and
			// shouldShowAttachCard.
			boolean showAttach = validator.isCheckCommission () && shouldShowAttachCard (numberS);

			MaterialEditText helper = (MaterialEditText) getDataView ();
			if (helper != null)
			{
				CharSequence helperText = buildHelperText (numberS);
				// While an error shows, the built text becomes the error message and the attach
				// link is hidden.
				if (isErrorShown ())
				{
					setError (true, helperText);
					showAttach = false;
				}
				else
				{
					setError (false);
					if (showAttach)
						helper.setHelperText (TextUtils.concat (helperText, "\n", attachCardText));
					else
						helper.setHelperText (helperText);
				}

				UiUtils.setVisible (attachCardsView, showAttach);
				// Only AboveLimit shows the why-click area and the right bottom text; AboveMaximum
				// does not.
				boolean aboveLimit = isAboveLimit ();
				UiUtils.setVisible (whyClickView, aboveLimit);
				((MaterialEditText) getDataView ()).setShowBottomTextRight (aboveLimit);
			}
		}
	}

	private boolean isAboveLimit ()
	{
		return getValidationCode () == ValidationCode.AboveLimit;
	}

	private CharSequence buildHelperText (String s)
	{
		CharSequence result;
		// The regex error text comes from the localization manager, keyed by the service's amount
		// error key.
		if (getValidationCode () == ValidationCode.AmountRegexpError)
		{
			String error = validator.getService ().getAmountErrorKey ();
			result = LocalizationManager.getInstance ().getTextForResource (error, R.string.processing_common_93);
		}
		else if (getValidationCode () == ValidationCode.BelowMinimum)
		{
			result = new StringBuilder ().append (commissionBelow).append (": ").append (String.valueOf (getValidationValue ())).append (" ").append (TextFormatUtils.rubleMarker);
		}
		else
		{
			if (getValidationCode () == ValidationCode.Empty)
				result = "";
			else
			{
				StringBuilder sb  = new StringBuilder ();
				// Example: AboveLimit with value 15000 and commission 150 gives the above caption,
				// 15000, then the with caption, 150 and the ruble marker.
				if (getValidationCode () == ValidationCode.AboveLimit || getValidationCode () == ValidationCode.AboveMaximum)
					sb.append (commissionAbove).append (" ").append (String.valueOf (getValidationValue ())).append (". ");
				else if (getValidationCode () == ValidationCode.NoMoneyNoHoney)
					sb.append (noMoneyNoHoney).append (". ");
				// With no commission string the whole text is empty, which also drops any
				// above-limit or no-money prefix.
				if (TextUtils.isEmpty (s))
					result = "";
				else
				{
					sb.append (commissionWith).append (": ").append (s).append (" ").append (TextFormatUtils.rubleMarker);

					int n = validator.getCommissionResults ().size ();
					for (int i = 0; i < n; i++)
					{
						// Each CREDIT_UPPER result adds a notice line carrying its text.
						CommissionResult re = (CommissionResult) validator.getCommissionResults ().get(i);
						if (re.getType () == CommissionType.CREDIT_UPPER)
							sb.append ("\n").append (resources.getString (R.string.payment_commission_credit_notice_1)).append (" ").append (re.getText ()).append (" ").append (resources.getString(R.string.payment_commission_credit_notice_2));
					}
					result = sb;
				}
			}
		}
		return result;
	}

	@Override
	public void setValidationCode (ValidationCode code, long value)
	{
		// Empty becomes BelowMinimum with the service's minimum, so the Empty branch of
		// buildHelperText runs only without a validator or service. For example, a minimum of 10
		// shows the below caption with 10.
		if (validator != null && validator.getService () != null && code == ValidationCode.Empty)
			super.setValidationCode (ValidationCode.BelowMinimum, validator.getService ().getMinAmount ());
		else
			super.setValidationCode (code, value);
	}

	// offer to attach a card only to users without attached cards, when the amount exceeds the threshold
	private boolean shouldShowAttachCard (String s)
	{
		CardInfo card = validator.getCardInfo ();
		boolean result;

		// Example: with no selected card and no saved cards, a balance of 500 and an amount of
		// 1000 give true, a balance of 2000 gives false, and a zero balance gives true.
		if ((card == null || card.getId () <= 0) && (!TextUtils.isEmpty (s)) && CollectionUtils.isEmpty ((Collection) MelneLinApplication.getUserInfoManager ().getCards ()))
		{
			BigDecimal com = MelneLinApplication.getUserInfoManager ().getBalanceOrZero ();
			if (com.compareTo (BigDecimal.ZERO) == 0 || com.compareTo (NumberUtils.parseDecimalCommaOrZero (s)) < 0)
				result = true;
			else
				result = false;
		} else
			result = false;

		return result;
	}

	public void setNumberField (InputField field)
	{
		numberField = field;
		// The validator receives the field only if setCommissionInfo ran first.
		if (validator != null)
			validator.setPaymentForm (field);
	}

	public void setCommissionInfo (TransferAmountValidator infoProvider)
	{
		validator = infoProvider;
	}

	public Runnable getOnCommissionChanged ()
	{
		return onCommissionChanged;
	}

	public void setOnCommissionChanged (Runnable runnable)
	{
		onCommissionChanged = runnable;
	}
}
