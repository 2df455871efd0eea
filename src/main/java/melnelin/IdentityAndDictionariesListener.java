/*
 * Update subscriber that waits until both an Identity update and a BaseDictionaries update have
 * arrived, in either order. It then unregisters itself, hides the progress dialog and shows a
 * warning. The warning text is the given message, or the outdated-metadata user message when the
 * given message is null or empty.
 */
package melnelin;

import android.os.Bundle;
import android.text.TextUtils;

import com.torrelio.MelneLinApplication;
import com.torrelio.protocol.ResponseCode;
import com.torrelio.ui.service.PaymentActionsListener;
import com.torrelio.util.UpdateKind;

public class IdentityAndDictionariesListener extends UpdateSubscriber {
    final PaymentActionsListener listener;
    final String message;
    /**
     * The flags only ever go from false to true, so a repeated update of one kind counts once, and
     * updates of other kinds change neither flag.
     */
    private boolean identityLoaded = false;
    private boolean dictionariesLoaded = false;

    public IdentityAndDictionariesListener(PaymentActionsListener listener, UpdateKind[] listenKinds, String message) {
        super(listenKinds);
        this.listener = listener;
        this.message = message;
    }

    @Override
    protected void onUpdate2(UpdateKind updateKind, Bundle bundle) {
        if (updateKind == UpdateKind.Identity && !identityLoaded) {
            identityLoaded = true;
        } else if (updateKind == UpdateKind.BaseDictionaries && !dictionariesLoaded) {
            dictionariesLoaded = true;
        }
        // This is checked after every update, so the warning comes from whichever update sets the
        // second flag; for Identity followed by BaseDictionaries, that is the second call.
        if (identityLoaded && dictionariesLoaded) {
            MelneLinApplication.unregisterUpdateListener(this);
            listener.hideProgressDialog();
            String msg = TextUtils.isEmpty(message)
                    ? listener.getString(ResponseCode.OutDatedMetadata.getUserMessage())
                    : message;
            listener.showWarningMessage(msg);
        }
    }
}
