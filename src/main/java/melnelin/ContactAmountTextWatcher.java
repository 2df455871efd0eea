package melnelin;

import android.text.Editable;
import android.text.TextWatcher;

import com.torrelio.ui.invoice.InvoceListContactsController;

public class ContactAmountTextWatcher implements TextWatcher {

	final InvoceListContactsController invoceListContactsController;

	public ContactAmountTextWatcher(final InvoceListContactsController invoceListContactsController) {
		this.invoceListContactsController = invoceListContactsController;
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
	}

	@Override
	public void afterTextChanged(final Editable s) {
		// A contact's share cannot be zero: a lone "0" is cleared, and an empty field leaves the
		// contact's amount unchanged when it is saved.
		if (s.toString().trim().equals("0")) {
			s.clear();
		}
	}

}
