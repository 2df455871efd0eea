/*
 * Update subscriber that reacts to a BaseDictionaries update by unregistering itself, hiding the
 * progress dialog and showing an info message. Unlike the identity-and-dictionaries listener, it
 * waits for this one kind only and shows an info message rather than a warning. The text is the
 * given message, or the outdated-metadata user message when the given message is null or empty.
 */
package melnelin;

import android.os.Bundle;
import android.text.TextUtils;

import com.torrelio.MelneLinApplication;
import com.torrelio.protocol.ResponseCode;
import com.torrelio.ui.service.PaymentActionsListener;
import com.torrelio.util.UpdateKind;

public class OutdatedMetadataListener extends UpdateSubscriber {
    final PaymentActionsListener listener;
    final String message;

    public OutdatedMetadataListener(PaymentActionsListener listener, UpdateKind[] listenKinds, String message) {
        super(listenKinds);
        this.listener = listener;
        this.message = message;
    }

    @Override
    protected void onUpdate2(UpdateKind updateKind, Bundle bundle) {
        if (updateKind == UpdateKind.BaseDictionaries) {
            MelneLinApplication.unregisterUpdateListener(this);
            listener.hideProgressDialog();
            String msg = TextUtils.isEmpty(message)
                    ? listener.getString(ResponseCode.OutDatedMetadata.getUserMessage())
                    : message;
            listener.showInfoMessage(msg);
        }
    }
}
