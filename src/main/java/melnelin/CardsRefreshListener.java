/*
 * Result handler that, whatever result code or data comes back, broadcasts a Cards update through
 * the application so card lists can reload.
 */
package melnelin;

import android.content.Intent;

import com.torrelio.MelneLinApplication;
import com.torrelio.ui.service.CommonPaymentActivity;
import com.torrelio.util.UpdateKind;

public class CardsRefreshListener extends ResultHandler
{
    final CommonPaymentActivity activity;

    public CardsRefreshListener(CommonPaymentActivity activity, boolean handleFailures)
    {
        // handleFailures is passed straight to the ResultHandler base.
        super(handleFailures);
        this.activity = activity;
    }

    @Override
    public void handleResult(int resultCode, Intent data)
    {
        MelneLinApplication.update(UpdateKind.Cards);
    }
}
