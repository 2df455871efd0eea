/*
 * Completion listener that closes the identification help screen by finishing its activity when it
 * is called.
 */
package melnelin;

import com.torrelio.ui.profile.IdentificationHelpActivity;

public class IdentificationHelpCallback implements OnCompleteListener
{
    final IdentificationHelpActivity activity;

    public IdentificationHelpCallback(IdentificationHelpActivity identificationHelpActivity)
    {
        activity = identificationHelpActivity;
    }

    @Override
    public void onComplete()
    {
        activity.finish();
    }
}
