/*
 * Keeps the contacts controller's total amount in step with the invoice amount field after each
 * edit, and clears the field when it holds a lone zero.
 */
package melnelin;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.torrelio.ui.invoice.InvoiceCreateActivity;

public class InvoiceAmountTextWatcher implements TextWatcher {

	final InvoiceCreateActivity invoiceCreateActivity;

	public InvoiceAmountTextWatcher(final InvoiceCreateActivity invoiceCreateActivity) {
		this.invoiceCreateActivity = invoiceCreateActivity;
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
	}

	@Override
	public void afterTextChanged(final Editable s) {
		final String string = s.toString().trim();
		// After trimming, only a field holding exactly "0" is emptied here, and the total is set
		// to 0; "05" is not caught and parses to 5 in the branch below.
		if (string.length() == 1 && string.equals("0")) {
			s.clear();
			InvoiceCreateActivity.getContactsController(invoiceCreateActivity).setTotalAmount(0);
		} else {
			// This branch reads the amount field itself, untrimmed, rather than s; the text "120"
			// sets the total to 120, and an empty field sets 0.
			final String text = InvoiceCreateActivity.getAmountField(invoiceCreateActivity).getText().toString();
			if (!TextUtils.isEmpty(text)) {
				InvoiceCreateActivity.getContactsController(invoiceCreateActivity).setTotalAmount(Integer.valueOf(text));
			} else {
				InvoiceCreateActivity.getContactsController(invoiceCreateActivity).setTotalAmount(0);
			}
		}
	}

}
