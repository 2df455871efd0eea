package melnelin;

import com.torrelio.ui.invoice.InvoiceViewActivity;

/**
 * Request states of the invoice list behind the view screen. Without the list the screen has
 * nothing to show, so closing an error dialog finishes it.
 */
public class InvoiceViewRequestCallBack extends RequestCallbackBase {

    public InvoiceViewRequestCallBack(final InvoiceViewActivity activity) {
        super(activity, new OnCompleteListener() {
            @Override
            public void onComplete() {
                activity.finish();
            }
        });
    }
}
