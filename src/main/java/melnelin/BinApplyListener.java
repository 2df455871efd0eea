/*
 * Reacts to a received BinInfo for a card screen. Unless the number field is disabled, it restyles
 * the number field and decides whether CVV is needed. For an MDM-branded card, while the screen's
 * own value is still pending and the user already has an MDM card, it restores the screen's
 * appearance in the field and shows an information dialog.
 */
package melnelin;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.BinInfo;
import com.torrelio.ui.common.MelneLinActivity;
import com.torrelio.ui.service.CommonPaymentActivity;
import com.torrelio.util.MdmUtils;

class BinApplyListener implements BinInfoCallback
{
	BinApplyListener (BinAwareCardScreen screen, InputField field2, InputField field3)
	{
		this.screen = screen;
		cardNumber = field2;
		cvv = field3;
	}

	final BinAwareCardScreen screen;
	final InputField cardNumber;
	final InputField cvv;

	@Override
	public void onBinInfoReceived (BinInfo info)
	{
		CardNumberField2 field = (CardNumberField2)cardNumber.getController ();
		if (field.isDisabled ())
			return;

		field.applyBinWithCheck (info, screen.getBinInfo ());
		boolean mdm = MdmUtils.isMdmBranded (info);
		// Example: a non-MDM number whose string value has 16 characters keeps CVV required, while
		// 19 characters or an MDM card make it optional.
		cvv.setRequired (!mdm && cardNumber.getStringValue ().length () <= 16);
		// MDM cards need no CVV: fill a stub value and hide the field
		if (mdm)
		{
			cvv.setStringValue ("001");
			cvv.getController ().disableAndHide (true);
		}
		else if (cvv.getController ().isDisabledAndHide ())
		{
			cvv.reset ();
			cvv.getController ().disableAndHide (false);
		}

		if (screen.getBinInfo () == BinInfo.PENDING && MdmUtils.isMdmBranded (info) && MelneLinApplication.getUserInfoManager ().getMdmCard () != null)
		{
			field.applyBin (screen.getBinInfo ());
			DialogHelper.showInfoDialogDefault ((MelneLinActivity) field.getActivity (), CommonPaymentActivity.DIALOG_PAY_WITH_SECOND_MELNELIN_CARD, R.string.information, R.string.payment_with_second_melnelin_card_message);
		}
	}
}
