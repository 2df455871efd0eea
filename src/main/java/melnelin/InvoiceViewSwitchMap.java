/*
 * Three static lookup tables, filled when the class loads, that map an enum constant's ordinal()
 * to a case number starting at 1. They cover one RequestType, the three invoice statuses and the
 * two CreatedFrom origins of the invoice view screen; every constant not listed keeps 0.
 */
package melnelin;

import com.torrelio.data.model.InvoiceInfo;
import com.torrelio.data.request.RequestType;
import com.torrelio.ui.invoice.InvoiceViewActivity;

public class InvoiceViewSwitchMap {

	static final int[] $SwitchMap$com$torrelio$data$request$RequestType;
	public static final int[] $SwitchMap$com$torrelio$data$model$InvoiceInfo$Status;
	public static final int[] $SwitchMap$com$torrelio$ui$invoice$InvoiceViewActivity$CreatedFrom;

	static {
		// Sized from values().length, so every ordinal of the enum as loaded at run time is a
		// valid index.
		$SwitchMap$com$torrelio$data$request$RequestType = new int[RequestType.values().length];

		try {
			$SwitchMap$com$torrelio$data$request$RequestType[RequestType.SocialAccountDescriptionAndInvoices.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}

		$SwitchMap$com$torrelio$data$model$InvoiceInfo$Status = new int[InvoiceInfo.Status.values().length];

		try {
			$SwitchMap$com$torrelio$data$model$InvoiceInfo$Status[InvoiceInfo.Status.PAID.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}

		try {
			$SwitchMap$com$torrelio$data$model$InvoiceInfo$Status[InvoiceInfo.Status.PENDING.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}

		try {
			$SwitchMap$com$torrelio$data$model$InvoiceInfo$Status[InvoiceInfo.Status.REJECTED.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}

		$SwitchMap$com$torrelio$ui$invoice$InvoiceViewActivity$CreatedFrom = new int[InvoiceViewActivity.CreatedFrom.values().length];

		// Each assignment sits in its own try, so a constant missing at run time raises
		// NoSuchFieldError only for its own slot, which stays 0, and the other entries still load;
		// for example, PENDING's ordinal gives 2 in the status table.
		try {
			$SwitchMap$com$torrelio$ui$invoice$InvoiceViewActivity$CreatedFrom[InvoiceViewActivity.CreatedFrom.FROM_PUSH.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}

		try {
			$SwitchMap$com$torrelio$ui$invoice$InvoiceViewActivity$CreatedFrom[InvoiceViewActivity.CreatedFrom.FROM_NEWS_FEED.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}

	}
}
