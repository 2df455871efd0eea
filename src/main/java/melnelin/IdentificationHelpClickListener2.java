/*
 * Click handler on the identification help screen that opens the identification screen, passing
 * false to IdentificationActivity.startActivity; the clicked view is ignored.
 */
package melnelin;

import android.view.View;

import com.torrelio.ui.profile.IdentificationActivity;
import com.torrelio.ui.profile.IdentificationHelpActivity;

public class IdentificationHelpClickListener2 implements View.OnClickListener
{
    final IdentificationHelpActivity helpActivity;

    public IdentificationHelpClickListener2(IdentificationHelpActivity identificationHelpActivity)
    {
        helpActivity = identificationHelpActivity;
    }

    @Override
    public void onClick(View view)
    {
        IdentificationActivity.startActivity(helpActivity, false);
    }
}
