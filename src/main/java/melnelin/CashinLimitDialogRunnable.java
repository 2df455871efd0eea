/*
 * Shows an information dialog about the cash-in limit, with the amount put into the message text.
 */
package melnelin;

import com.torrelio.R;
import com.torrelio.ui.refill.map.CashPointActivity;

import java.math.BigDecimal;

public class CashinLimitDialogRunnable implements Runnable
{
    final CashPointActivity activity;
    /**
     * Limit amount; intValue drops any fraction, so 15000.75 appears as 15000.
     */
    final BigDecimal amount;

    public CashinLimitDialogRunnable(CashPointActivity activity, BigDecimal amount)
    {
        this.activity = activity;
        this.amount = amount;
    }

    @Override
    public void run()
    {
        // Yes/no dialog with OK and "why" buttons. "Why" opens the identification help.
        DialogHelper.showYesNoDialogStrings(
                activity,
                CashPointActivity.getIdentificationHelpCode(),
                activity.getString(R.string.information),
                activity.getString(R.string.melnelin_cashin_limit_dialog_description, amount.intValue()),
                activity.getString(R.string.dialog_ok_button),
                activity.getString(R.string.why),
                null, true);
    }
}
