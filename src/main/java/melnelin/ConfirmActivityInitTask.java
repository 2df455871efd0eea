/*
 * Runnable that reveals the confirm screen's content view and then starts the confirm flow through
 * ConfirmActivity.startWith, in that order.
 */
package melnelin;

import com.torrelio.ui.service.ConfirmActivity;

public class ConfirmActivityInitTask implements Runnable
{
    final ConfirmActivity activity;

    public ConfirmActivityInitTask(ConfirmActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        UiUtils.setVisible(activity, android.R.id.content, true);
        ConfirmActivity.startWith(activity);
    }
}
