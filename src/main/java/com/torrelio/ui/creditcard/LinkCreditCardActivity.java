/*
 * Links a card through a web page. A RedirectResult passed in through startIntent is loaded
 * directly. Without one, a linking request is sent for the one supported acquiring type, with its
 * result going to resultCallback. Other types show an error dialog tied to webLoadListener. On
 * success a cards update is triggered before the base handling runs, and a dialog click sets
 * RESULT_OK and closes the screen.
 */
package com.torrelio.ui.creditcard;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.input.InputBundle;
import com.torrelio.data.model.RedirectResult;
import com.torrelio.ui.common.WebCardActivity;
import com.torrelio.util.UpdateKind;

import melnelin.DialogHelper;
import melnelin.LinkCreditCardCallback;
import melnelin.OnCompleteListener;
import melnelin.RequestFactory;

public class LinkCreditCardActivity
    extends WebCardActivity
    implements DialogInterface.OnClickListener
{
    private final static String TAG = LinkCreditCardActivity.class.getSimpleName();

    final private LinkCreditCardCallback resultCallback = new LinkCreditCardCallback(this, null);

    /**
     * These static accessors expose webLoadListener and redirect handling to code outside the
     * class.
     */
    public static OnCompleteListener getWebRequestCallback(final LinkCreditCardActivity __instance)
    {
        return __instance.webLoadListener;
    }

    public static void deliverResult(final LinkCreditCardActivity __instance, final RedirectResult result)
    {
        __instance.handleRedirectResult(result);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setActionBarTitleResId(R.string.add_card);

        // Read under the same key that startIntent writes.
        final RedirectResult toLoad = getIntent().getParcelableExtra("CARD_INFO_EXTRA");
        if (toLoad != null) loadRedirectResult(toLoad);
        else
        {
            final AcquiringType acquiringType = MelneLinApplication
                .getPreferencesManager().getAcquiringType();
            if (acquiringType == AcquiringType.RAIFFEISEN) startLinking();
            else
            {
                // No other acquiring types supported now
                DialogHelper.showErrorDialogResWithCallback(this, R.string.link_card_3ds_open_error, webLoadListener);
            }
        }
    }

    private void startLinking()
    {
        // The cast on null selects the InputBundle overload of the request factory.
        executeRequest(RequestFactory.creditCardLinkingRequest((InputBundle)null), resultCallback);
    }

    private void handleRedirectResult(final RedirectResult result)
    {
        loadRedirectResult(result);
    }

    @Override
    public void onSuccess(final String serverResponse)
    {
        // Requests a cards update before base success handling, so other screens pick up the newly
        // linked card.
        MelneLinApplication.update(UpdateKind.Cards);
        super.onSuccess(serverResponse);
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which)
    {
        // Any button in the dialog reports success to the caller and closes the screen.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Only builds the intent. The caller decides how to start it.
     */
    public static Intent startIntent(final Context context, final RedirectResult toLoad)
    {
        final Intent intent = new Intent(context, LinkCreditCardActivity.class);
        intent.putExtra("CARD_INFO_EXTRA", toLoad);
        return intent;
    }
}
