/*
 * Click listener that forwards any click on its view to the confirm activity's onPay; the clicked
 * view itself is not used.
 */
package melnelin;

import android.view.View;

import com.torrelio.ui.service.ConfirmActivity;

public class ConfirmPayClickListener implements View.OnClickListener
{

    final ConfirmActivity activity;

    public ConfirmPayClickListener(ConfirmActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.onPay();
    }
}
