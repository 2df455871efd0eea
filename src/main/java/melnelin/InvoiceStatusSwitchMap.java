/*
 * Two static tables, built once when the class loads, each turning an enum constant's ordinal()
 * into a case number starting at 1. One covers the two edit-invoice request types and the other
 * the PAID, PENDING and REJECTED invoice statuses.
 */
package melnelin;

import com.torrelio.data.model.InvoiceInfo;
import com.torrelio.data.request.RequestType;

public class InvoiceStatusSwitchMap {
	static final int[] $SwitchMap$com$torrelio$data$request$RequestType;
	public static final int[] $SwitchMap$com$torrelio$data$model$InvoiceInfo$Status;

	static {
		// One slot per RequestType constant; only the two listed get 1 and 2, and every other slot
		// stays 0, which matches no case.
		$SwitchMap$com$torrelio$data$request$RequestType = new int[RequestType.values().length];

		// A NoSuchFieldError, raised if the constant is absent from the enum at run time, is
		// caught so the rest of the table still builds and that slot stays 0.
		try {
			$SwitchMap$com$torrelio$data$request$RequestType[RequestType.SocialAccountEditOperation.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}

		try {
			$SwitchMap$com$torrelio$data$request$RequestType[RequestType.SocialAccountDescriptionAndInvoices.ordinal()] = 2;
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
	}
}
